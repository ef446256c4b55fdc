/*
 * Supplies a RuneLite info box that shows time elapsed since a given start instant and a tooltip
 * listing up to four splits. Display text, date-time patterns and tooltip labels come from a
 * static string table built once, at class load, by three decoders. Splits one to three are filled
 * in order by recordSplit, each measured from the previous split, and updateElapsed writes the
 * fourth. Marking the box stopped freezes the shown time and turns its text green.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersConfig;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.infobox.InfoBox;

public class ChambersTimerInfoBox extends InfoBox

{

	private final Instant startTime;
	/**
	 * Moment the current split began; recordSplit and updateElapsed measure from here.
	 */
	private Instant splitStart;
	/**
	 * Last computed running time; written only by getText and read by getTooltip, so the tooltip
	 * shows whatever getText last stored.
	 */
	private LocalTime elapsed;
	private LocalTime split1, split2, split3, split4;
	private boolean stopped;
	private final SquireChambersConfig config;

	/**
	 * Filled so that constants[i] equals i, for i from 0 to 13, and used as table indexes and
	 * numeric values.
	 */
	private static int[] constants;
	private static String[] strings;
	private static final String EMPTY = "";

	static {
		// Must run before initStrings, which indexes with constants and calls decoders that read
		// constants[0] and constants[8].
		initConstants();
		initStrings();
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isPositive(int i) {
		return i > 0;
	}

	private static String decryptAes(String encrypted, String key) {
		try {
			// Digests the key and uses the whole digest as the key bytes; any failure is caught
			// below, so the caller gets null.
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance(EMPTY).digest(key.getBytes(StandardCharsets.UTF_8)), EMPTY);
			Cipher cipher = Cipher.getInstance(EMPTY);
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance(EMPTY).digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]),
					"DES"
			);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Base64-decodes the input, then XORs each char with the key, cycling through it: with a
	 * 3-char key, input char 3 uses key char 0 again.
	 */
	private static String decodeXor(String encodedInput, String key) {
		encodedInput = new String(
				Base64.getDecoder().decode(encodedInput.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8
		);

		StringBuilder output = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[0];

		for (char inputChar : encodedInput.toCharArray()) {
			char decodedChar = (char) (inputChar ^ keyChars[keyIndex % keyChars.length]);
			output.append(decodedChar);
			keyIndex++;
		}
		return String.valueOf(output);
	}

	/**
	 * Constructs the ChambersTimerInfoBox, timing from the given start time.
	 */
	public ChambersTimerInfoBox(Plugin plugin, Instant startTime, SquireChambersConfig config) {
		super(null, plugin);
		this.startTime = startTime;
		this.config = config;
		this.splitStart = startTime;
		// Since constants[0] is 0, a new box starts running, not stopped.
		stopped = constants[0] != 0;
	}

	@Override
	public String getText() {
		if (isNull(startTime)) {
			return strings[constants[0]];
		}

		// Recomputed only while running, so after setStopped(true) the text stays at the last
		// computed value. LocalTime.ofSecondOfDay throws for 86400 seconds or more.
		if (isZero(stopped ? 1 : 0)) {
			elapsed = LocalTime.ofSecondOfDay(Duration.between(startTime, Instant.now()).getSeconds());
		}
		// For example, 3725 seconds gives 01:02:05, hour 1, so pattern index 1 is used; 125
		// seconds gives hour 0 and pattern index 2.
		if (isPositive(elapsed.getHour())) {
			return elapsed.format(DateTimeFormatter.ofPattern(strings[constants[1]]));
		}
		return elapsed.format(DateTimeFormatter.ofPattern(strings[constants[2]]));
	}

	@Override
	public Color getTextColor() {
		if (isNonZero(stopped ? 1 : 0)) {
			return Color.GREEN;
		}
		return Color.WHITE;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	@Override
	public String getTooltip() {
		StringBuilder tooltipString = new StringBuilder();
		// Entries 3 to 12 alternate label then pattern: elapsed first, then one label and pattern
		// pair per split that is set.
		tooltipString.append(strings[constants[3]]);
		tooltipString.append(elapsed.format(DateTimeFormatter.ofPattern(strings[constants[4]])));
		if (isNotNull(split1)) {
			tooltipString.append(strings[constants[5]]);
			tooltipString.append(split1.format(DateTimeFormatter.ofPattern(strings[constants[6]])));
		}
		if (isNotNull(split2)) {
			tooltipString.append(strings[constants[7]]);
			tooltipString.append(split2.format(DateTimeFormatter.ofPattern(strings[constants[8]])));
		}
		if (isNotNull(split3)) {
			tooltipString.append(strings[constants[9]]);
			tooltipString.append(split3.format(DateTimeFormatter.ofPattern(strings[constants[10]])));
		}
		if (isNotNull(split4)) {
			tooltipString.append(strings[constants[11]]);
			tooltipString.append(split4.format(DateTimeFormatter.ofPattern(strings[constants[12]])));
		}
		return tooltipString.toString();
	}

	/**
	 * Records a new split. "New" meaning after the last split. This records the time since the last split.
	 */
	public void recordSplit() {
		Instant now = Instant.now();
		Duration duration = Duration.between(splitStart, now);
		// Fills the first empty slot of split1 to split3; once all three are set, later calls only
		// restart splitStart.
		if (isNull(split1)) {
			split1 = LocalTime.ofSecondOfDay(duration.getSeconds());
		} else if (isNull(split2)) {
			split2 = LocalTime.ofSecondOfDay(duration.getSeconds());
		} else if (isNull(split3)) {
			split3 = LocalTime.ofSecondOfDay(duration.getSeconds());
		}
		// Restarts the split clock on every call, even when no slot was filled.
		splitStart = Instant.now();
	}

	/**
	 * Stores the time since the last split as the final split.
	 */
	public void updateElapsed() {
		Instant now = Instant.now();
		Duration duration = Duration.between(splitStart, now);
		// Overwrites split4 on each call, measuring from the last recordSplit or, if none, from
		// startTime.
		split4 = LocalTime.ofSecondOfDay(duration.getSeconds());
	}

	static private void initConstants() {
		constants = new int[14];
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 2;
		constants[3] = 3;
		constants[4] = 4;
		constants[5] = 5;
		constants[6] = 6;
		constants[7] = 7;
		constants[8] = 8;
		constants[9] = 9;
		constants[10] = 10;
		constants[11] = 11;
		constants[12] = 12;
		constants[13] = 13;
	}

	static private void initStrings() {
		// Sized by constants[13], so valid indexes run from 0 to 12. An entry is null when its
		// decoder hits an exception.
		strings = new String[constants[13]];

		strings[constants[0]] = decryptAes("", "");
		strings[constants[1]] = decryptDes("", "");
		strings[constants[2]] = decryptAes("", "");
		strings[constants[3]] = decryptAes("", "");
		strings[constants[4]] = decryptDes("", "");
		strings[constants[5]] = decryptDes("", "");
		strings[constants[6]] = decryptDes("", "");
		strings[constants[7]] = decryptDes("", "");
		strings[constants[8]] = decryptDes("", "");
		strings[constants[9]] = decryptDes("", "");
		strings[constants[10]] = decodeXor("", "");
		strings[constants[11]] = decryptDes("", "");
		strings[constants[12]] = decryptDes("", "");
	}
}
