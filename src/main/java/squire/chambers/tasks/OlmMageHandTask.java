package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Olm Mage Hand",
	priority = 20000
)
public class OlmMageHandTask extends ChamberTask {
	@Inject
	protected OlmMageHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}

	private boolean pending = false;

	@Override
	public EquipmentSetup getEquipmentSetup() {
		return plugin.getOlmRightHandSetup();
	}

	@Override
	public boolean executeStep() {
		if (!isAboveObject()) {
			return false;
		}

		if (!handleDeadNpc()) {
			return false;
		}

		equipIfNeeded();
		ensureAttackStyle();

		if (tracker.getMageHandHealth() == 0) {
			interactOrWarn();
			return true;
		}

		System.out.println("" + isAtSafeSpot() + "" + tracker.getAttackTimer() + "" + tracker.getActiveStateSuffix());

		List<WorldPoint> points;

		if (isAtSafeSpot()) {
			System.out.println(strings[0]);
			String areaName = getAreaName(false);
			if (areaName.equals(strings[1]) && (!tracker.isReady() || tracker.getMageHandHealth() >= getMageThreshold())) {
				points = findPoints(areaName);
			} else {
				return interactOrWarn();
			}
		} else {
			points = getSafePoints();
		}

		if (points.contains(localPlayer.getWorldLocation())) {
			return false;
		}

		WorldPoint nearestPoint = points
			.stream()
			.filter(p -> Reachable.isWalkable(p) && !tracker.getHazardTiles().contains(p))
			.min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
			.orElse(null);

		if (Movement.getDestination() != null && Movement.getDestination().equals(nearestPoint)) {
			return false;
		}

		Movement.setDestination(nearestPoint);
		return true;
	}

	public void ensureAttackStyle() {
		if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST) {
			Combat.setAttackStyle(Combat.AttackStyle.FIRST);
		}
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

	private static String[] strings;

	static {
		strings = new String[2];
		strings[0] = decryptXor("", "");
		strings[1] = decryptXor("", "");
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
