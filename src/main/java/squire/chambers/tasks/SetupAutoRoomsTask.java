/*
 * A blocking task that, once the player is off plane 0, finds the pending room containing the
 * player and makes it the plugin's current room. Unless that room is END, the pending room after
 * it becomes the next room, and the found room is then dropped from the pending list. The static
 * block fills constants before strings because decryptString reads constants[2]. No prayers or
 * equipment setup are supplied.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

@TaskDesc(name = "Setting up Auto Rooms", priority = 50000, blocking = true)
public class SetupAutoRoomsTask extends SquireTask {
	private static int[] constants;
	private static String[] strings;

	static {
		initConstants();
		initStrings();
	}

	private static void initConstants() {
		constants = new int[3];
		constants[0] = ((247 ^ 170) & ~(98 ^ 63));
		constants[1] = " ".length();
		constants[2] = "  ".length();
	}

	private static boolean intLess(int i, int i1) {
		return i < i1;
	}

	@Inject
	protected SetupAutoRoomsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config,
			final Client client) {
		super(plugin, config, client);
	}

	private static String decryptString(String encrypted,
			String key) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// The 16-byte MD5 digest of the key's UTF-8 bytes serves as the Blowfish key.
			SecretKeySpec keySpec = new SecretKeySpec(md5.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			// constants[2] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
				StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure prints the trace and yields null, so the strings entry can be null.
			e.printStackTrace();
			return null;
		}

	}

	@Override
	public boolean isReadyToStart() {
		// constants[1] is 1, so this is always true.
		return constants[1] != 0;
	}

	private static void initStrings() {
		// One slot, since constants[1] is 1.
		strings = new String[constants[1]];
		strings[constants[0]] = decryptString("l6vos/kiuOCXq+iz+SK44HAS7OE7Dprs", "kzNlW");
	}

	private static boolean isNotNull(Object obj) {
		return obj != null;
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNull(Object obj) {
		return obj == null;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean notSame(Object obj, Object obj1) {
		return obj != obj1;
	}

	/**
	 * Finds the room the player is in, makes it the current room, queues the room after it
	 * and removes it from the pending rooms.
	 */
	@Override
	public boolean executeStep() {
		// On plane 0 the task returns without reading or changing any room state.
		if (isZero(localPlayer.getPlane())) {
			return constants[0] != 0;
		}

		int index = constants[0];
		RoomPath roomPath = null;
		// Linear scan of the pending rooms; the first non-null room containing the player wins and
		// its index is kept for the updates below.
		for (int i = constants[0]; intLess(i, plugin.getRooms().size()); i++) {
			RoomPath prospectiveRoom = plugin.getRooms().get(i);
			if (!isNotNull(prospectiveRoom)) {
				continue;
			}

			if (!isNonZero(prospectiveRoom.contains(localPlayer) ? 1 : 0)) {
				continue;
			}

			index = i;
			System.out.println(strings[constants[0]]);
			roomPath = plugin.getRooms().get(i);
			System.out.println("Found room: " + roomPath.template);
			break;
		}

		// When no room contains the player, nothing is changed and the constants[1] flag, which is
		// true, is returned.
		if (isNull(roomPath)) {
			return constants[1] != 0;
		}

		plugin.setCurrentRoom(roomPath);

		// The following room is read at index + 1 before removeRoom takes the found index; the
		// bounds check keeps the last pending room from reading past the end.
		if (notSame(roomPath.template, RoomType.END) &&
				intLess(index + constants[1], plugin.getRooms().size())) {
			plugin.setNextRoom(plugin.getRooms().get(index + constants[1]));
		}

		plugin.removeRoom(index);

		return constants[0] != 0;
	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;

	}

}
