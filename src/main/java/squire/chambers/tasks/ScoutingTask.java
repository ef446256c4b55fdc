package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Scouting for a raid", priority = 20000, blocking = true)
public class ScoutingTask extends SquireTask {
	private int waitTicks = intConstants[0x0/0x62];

	@Override
	public boolean executeStep() {
		// Wait out the ticks left over from the previous action
		if (isPositive(waitTicks)) {
			waitTicks -= intConstants[0x62/0x62];
			return isTrue(intConstants[0x62/0x62]);
		}

		if (isTrue(isChamberEligible() ? 1 : 0)) {
			return isTrue(intConstants[0x0/0x62]);
		}

		if (isTrue(Dialog.isViewingOptions() ? 1 : 0) && isTrue(Dialog.hasOption(stringConstants[0x0/0x101]) ? 1 : 0)) {
			Dialog.chooseOption(stringConstants[0x62/0x62]);
			waitTicks = intConstants[0xc4/0x62];
			return isTrue(intConstants[0x62/0x62]);
		}

		TileObject nearest = TileObjects.getNearest(obj -> {
			if (isTrue(obj.getName().equals(stringConstants[3]) ? 1 : 0) && isTrue(obj.hasAction(stringConstants[4]) ? 1 : 0))
				return isTrue(intConstants[0x62/0x62]);
			return isTrue(intConstants[0x0/0x62]);
		});

		if (isNull(nearest)) {
			return isTrue(intConstants[0x0/0x62]);
		}

		nearest.interact(stringConstants[0x198/0xcc]);
		waitTicks = intConstants[3];
		return isTrue(intConstants[0x62/0x62]);
	}
   	private static int[] intConstants;
   	private static String[] stringConstants;

   	static {
   		initIntConstants();
   		initStringConstants();
   	}

   	private static boolean isPositive(int value) {
   		return value > intConstants[0x0/0x62];
   	}
   	private static boolean isTrue(int value) {
   		return value!= intConstants[0x0/0x62];
   	}
   	private static void initIntConstants() {
   		intConstants = new int[7];
   		intConstants[0] = 0;
   		intConstants[0x62/0x62] = (((" ".length()) >> 0));
   		intConstants[2] = 5;
   		intConstants[3] = 2;
   		intConstants[4] = 3;
   		intConstants[5] = 4;
   		intConstants[6] = 8;
   	}
   	private static void initStringConstants() {
   		stringConstants = new String[5];
   		stringConstants[0x0/0x62] = decodeXor("", "");
   		stringConstants[0x62/0x62] = decryptWithDigest("", "");
   		stringConstants[0xc4/0x62] = decryptDes("", "");
   		stringConstants[3] = decryptDes("", "");
   		stringConstants[4] = decodeXor("", "");
   	}
   	private static boolean isNull(Object value) {
   		return value == null;
   	}

	@Override
	public List<Prayer> getPrayers() {
		return null;
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean isReadyToStart() {
		return isZero(RoomStateHelper.hasRaidStarted() ? 1 : 0);
	}

	@Inject
	protected ScoutingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
    }
   	private static boolean isZero(int value) {
   		return value== intConstants[0x0/0x62];
   	}
   	private static String decodeXor(String encoded, String key) {
   		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
   		StringBuilder result = new StringBuilder();
   		char[] keyChars = key.toCharArray();
   		int index = intConstants[0x0/0x62];
   		for (char c : encoded.toCharArray()) {
   			result.append((char) (c ^ keyChars[index % keyChars.length]));
   			index++;
   		}
   		return String.valueOf(result);
   	}
   	private static String decryptWithDigest(String encoded, String key) {
   		try {
   			SecretKeySpec  keySpec = new  SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
   			Cipher cipher = Cipher.getInstance("");
   			cipher.init(Cipher.DECRYPT_MODE, keySpec);
   			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
   		}
   		catch (Exception e) {
   			e.printStackTrace();
   			return null;
   		}
   	}
   	private static String decryptDes(String encoded, String key) {
   		try {
   			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
   			Cipher cipher = Cipher.getInstance("DES");
   			cipher.init(Cipher.DECRYPT_MODE, keySpec);
   			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
   		}
   		catch (Exception e) {
   			e.printStackTrace();
   			return null;
   		}
   	}
}
