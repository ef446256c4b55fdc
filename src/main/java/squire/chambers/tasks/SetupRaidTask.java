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
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Setting up raid", priority = 20000, blocking = true)
public class SetupRaidTask extends SquireTask {
	@Override
	public boolean executeStep() {
		if (isZero(isChamberEligible() ? 1 : 0)) {
			return isNonZero(intConstants[0x0/0x70]);
		}
		if (isNonZero(plugin.hasRaidSetup() ? 1 : 0)) {
			return isNonZero(intConstants[0x0/0x70]);
		}
		if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(stringConstants[0x0/0x2e]) ? 1 : 0)) {
			Dialog.chooseOption(stringConstants[0x70/0x70]);
			System.out.println("" + raidLayout.getStatus());
			return isNonZero(intConstants[0x70/0x70]);
		}
		Widget widget = Widgets.get(intConstants[0x162/0x9c], intConstants[3]);
		if (isNull(widget)) {
			System.out.println(stringConstants[0xc4/0x62]);
			return isNonZero(intConstants[0x0/0x70]);
		}

		// Store the gear setups used for the raid on the plugin
		plugin.setOlmRightHandSetup(EquipmentLoader.olmRightHandSetup());
		plugin.setRangedSetup(EquipmentLoader.bestRangedSetup());
		plugin.setOlmLeftHandSetup(EquipmentLoader.olmLeftHandSetup());
		plugin.setSpecialSetup(EquipmentLoader.toSetup(EquipmentLoader.withBestSpecialWeapon()));

		widget.interact(stringConstants[3]);
		sleep(random.nextInt(intConstants[4]) + intConstants[0x70/0x70]);

		return isNonZero(intConstants[0x70/0x70]);
	}

   	private static int[] intConstants;
   	private static String[] stringConstants;

   	static {
   		initIntConstants();
   		initStringConstants();
   	}

   	private static boolean isNonZero(int value) {
   		return value != intConstants[0x0/0x70];
   	}

   	private static void initIntConstants() {
   		intConstants = new int[8];
   		intConstants[0] = 0;
   		intConstants[0x70/0x70] = (((" ".length()) >> 0));
   		intConstants[2] = 500;
   		intConstants[3] = 14;
   		intConstants[4] = 2;
   		intConstants[5] = 3;
   		intConstants[6] = 4;
   		intConstants[7] = 8;
   	}

   	private static void initStringConstants() {
   		stringConstants = new String[4];
   		stringConstants[0x0/0x70] = decryptWithDigest("", "");
   		stringConstants[0x70/0x70] = decryptWithDigest("", "");
   		stringConstants[0xc4/0x62] = decryptWithDigest("", "");
   		stringConstants[3] = decryptDes("", "");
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
	protected SetupRaidTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
    }

   	private static boolean isZero(int value) {
   		return value == intConstants[0x0/0x70];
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
   			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[7]), "DES");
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
