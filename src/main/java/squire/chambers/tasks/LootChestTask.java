package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
	name = "Loot Chest",
	priority = 50000,
	blocking = true
)
public class LootChestTask extends ChamberTask {
	@Inject
	protected LootChestTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public boolean run() {
		if (config.pause()) {
			return false;
		}

		if (plugin.isBusy()) {
			return false;
		}

		if (!client.isInInstancedRegion()) {
			return false;
		}

		localPlayer = Players.getLocal();

		if (localPlayer == null) {
			return false;
		}

		if (RoomStateHelper.getPhase() != RoomStatus.GET_OUT) {
			return false;
		}

		if (localPlayer.getPlane() != 0) {
			return false;
		}

		return executeStep();
	}

	@Override
	public boolean executeStep() {
		if (isWidgetVisible()) {
			return handleDialog();
		}

		if (Prayers.anyActive()) {
			Prayers.disableAll();
		}

		TileObject nearestLoot = getNearestObject();

		if (nearestLoot != null && nearestLoot.getWorldY() >= localPlayer.getWorldY()) {
			nearestLoot.interact(strings[0]);
			return true;
		}

		TileObject namedObject = TileObjects.getNearest(obj -> obj.getName().equals(strings[8]) &&
				obj.hasAction(strings[9]));

		if (namedObject == null) {
			return false;
		}

		namedObject.interact(strings[1]);
		return true;
	}

	private boolean isWidgetVisible() {
		Widget dialogWidget = Widgets.get(INTERFACE_GROUP, VISIBILITY_CHILD, VISIBILITY_GRANDCHILD);
		return dialogWidget != null && dialogWidget.isVisible();
	}

	private boolean handleDialog() {
		Widget firstChoice = Widgets.get(INTERFACE_GROUP, OPTIONS_CHILD, FIRST_OPTION);
		Widget secondChoice = Widgets.get(INTERFACE_GROUP, OPTIONS_CHILD, SECOND_OPTION);
		Widget thirdChoice = Widgets.get(INTERFACE_GROUP, OPTIONS_CHILD, THIRD_OPTION);

		if (firstChoice != null && firstChoice.hasAction(strings[2])) {
			firstChoice.interact(strings[3]);
			return true;
		}

		if (thirdChoice != null && thirdChoice.hasAction(strings[4])) {
			thirdChoice.interact(strings[5]);
			return true;
		}

		if (secondChoice != null && secondChoice.hasAction(strings[6])) {
			secondChoice.interact(strings[7]);
			return true;
		}

		plugin.setFinished(true);
		return false;
	}

	@Override
	public List<Prayer> getRequiredPrayers() {
		List<Prayer> prayers = new ArrayList<>();

		Prayer protectionPrayer = tracker.getPrayer();

		if (protectionPrayer == null) {
			protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensivePrayers = Prayers.getOffensive();

		prayers.add(protectionPrayer);
		prayers.addAll(offensivePrayers);
		return prayers;
	}

	private static final int INTERFACE_GROUP = 539;
	private static final int VISIBILITY_CHILD = 1;
	private static final int VISIBILITY_GRANDCHILD = 11;
	private static final int OPTIONS_CHILD = 5;
	private static final int FIRST_OPTION = 0;
	private static final int SECOND_OPTION = 1;
	private static final int THIRD_OPTION = 2;
	private static String[] strings;

	static {
		strings = new String[10];
		strings[0] = decryptAes("", "");
		strings[1] = decryptAes("", "");
		strings[2] = decryptXor("", "");
		strings[3] = decryptXor("", "");
		strings[4] = decryptAes("", "");
		strings[5] = decryptXor("", "");
		strings[6] = decryptXor("", "");
		strings[7] = decryptXor("", "");
		strings[8] = decryptXor("", "");
		strings[9] = decryptXor("", "");
	}

	// Decrypts a Base64 string with a key derived from the hashed passphrase.
	private static String decryptAes(String data, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decodes a Base64 string XOR-ed with a repeating key.
	private static String decryptXor(String data, String key) {
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = data.toCharArray();
		int length = chars.length;

		for (int i = 0; i < length; ++i) {
			char c = chars[i];
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(result);
	}
}
