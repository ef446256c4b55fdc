package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PathBuilder {
	private static String[] STRINGS;
	private static int[] CONSTANTS;
	private final List<PathNode> cells;

	public List<PathNode> getCells() {
		return this.cells;
	}

	static {
		PathBuilder.CONSTANTS = new int[6];
		PathBuilder.CONSTANTS[0] = (0x57 ^ 0x6A) & ~(0x4C ^ 0x71);
		PathBuilder.CONSTANTS[1] = " ".length();
		PathBuilder.CONSTANTS[2] = "  ".length();
		PathBuilder.CONSTANTS[3] = "   ".length();
		PathBuilder.CONSTANTS[4] = "  ".length() ^ (0x89 ^ 0x8F);
		PathBuilder.CONSTANTS[5] = 0x75 ^ 0x7D;
		PathBuilder.STRINGS = new String[PathBuilder.CONSTANTS[4]];
		PathBuilder.STRINGS[PathBuilder.CONSTANTS[0]] = decryptWithDigest("", "");
		PathBuilder.STRINGS[PathBuilder.CONSTANTS[1]] = decryptDes("", "");
		PathBuilder.STRINGS[PathBuilder.CONSTANTS[2]] = decryptWithDigest("", "");
		PathBuilder.STRINGS[PathBuilder.CONSTANTS[3]] = xorDecodeBase64("", "");
	}

	public void add(final PathNode pathNode) {
		this.cells.add(pathNode);
	}

	public PathNode findByIndex(final int index) {
		for (final PathNode pathNode : this.cells) {
			if (isEqual(pathNode.getIndex(), index)) {
				return pathNode;
			}
		}
		return null;
	}

	public PathBuilder() {
		this.cells = new ArrayList<PathNode>();
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static String xorDecodeBase64(final String encoded, String key) {
		final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = PathBuilder.CONSTANTS[0];
		for (final char c : decoded.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
		}
		return String.valueOf(sb);
	}

	// The path text with the stored pattern replacements applied
	public String getNormalizedText() {
		return getText().replaceAll(STRINGS[CONSTANTS[0]], STRINGS[CONSTANTS[1]])
				.replaceAll(STRINGS[CONSTANTS[2]], STRINGS[CONSTANTS[3]]);
	}

	public String getText() {
		final StringBuilder sb = new StringBuilder();
		final Iterator<PathNode> iterator = this.cells.iterator();
		PathNode pathNode = null;
		while (isNonZero(iterator.hasNext() ? 1 : 0)) {
			pathNode = iterator.next();
			sb.append(pathNode.getCharacter());
		}
		String text = String.valueOf(sb);
		if (2 != 5 && 5 < -" ".length()) {
			return null;
		}
		return text;
	}

	private static String decryptWithDigest(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(PathBuilder.CONSTANTS[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(final String encoded, final String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
							PathBuilder.CONSTANTS[5]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(PathBuilder.CONSTANTS[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static boolean isNonZero(final int n) {
		return n != 0;
	}
}
