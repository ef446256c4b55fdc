package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.api.combat.CombatOptions;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Olm Melee Spec", priority = 20001, blocking = true)
public class OlmMeleeSpecTask extends ChamberTask {
    private static String[] strings;

    static {
        strings = new String[2];
        strings[0] = decrypt("ls8OVgrhBcnkV9fZt/MRhh0118HuxShJf0lUjlD8+gE6RDdOlocmcWD3GchREca8GwKwMVNSvieTUgbO9c8/Z3LgPK/gMoYS",
                "gvvLt");
        strings[1] = decrypt("6sqTa3WuSPI=", "aKhcI");
    }

    @Inject
    protected OlmMeleeSpecTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    // Decodes an encrypted string constant
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        var prayers = new ArrayList<Prayer>();

        var mainPrayer = tracker.getPrayer();

        if (mainPrayer == null) {
            mainPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        var offPrayers = Prayers.getOffensive();

        prayers.add(mainPrayer);
        prayers.addAll(offPrayers);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getSpecialSetup();
    }

    @Override
    public boolean executeStep() {
        if (!isNpcBlocking()) {
            return false;
        }

        if (tracker.getMeleeHandHealth() < 500 && tracker.getMeleeHandHealth() != -1) {
            return false;
        }

        var specialWeapon = EquipmentLoader.findSpecialWeapon();
        if (specialWeapon == null) {
            return false;
        }

        // The weapon of the setup has to be listed in the game enum
        var specialSetup = plugin.getSpecialSetup();
        int weaponId = specialSetup.get(EquipmentInventorySlot.WEAPON);
        var weaponListed = Arrays.stream(Static.getClient().getEnum(906).getKeys()).anyMatch(id -> id == weaponId);
        if (!weaponListed) {
            Log.warn(strings[0]);
            return false;
        }

        if (!isAboveObject()) {
            return false;
        }

        // Determine if we should spec
        if (!shouldUseSpecial()) {
            return false;
        }

        // Swap
        if (!specialSetup.isEquipped()) {
            specialSetup.swap();
        }

        // Activate spec
        if (!CombatOptions.isSpecialAttackActivated()) {
            Combat.toggleSpec();
        }

        // Check if we're in the right other area
        if (!getActiveMainArea().contains(localPlayer)) {
            Movement.setDestination(getSidePoint());
        } else {
            interactWithNearestNpc();
        }

        return true;
    }

    private boolean moveToSafeSpot() {
        List<WorldPoint> destinations = new ArrayList<>();

        int stage = tracker.getAttackTimer();

        if (stage == 4) {
            destinations = getSafePoints();
        }

        if (stage == 2) {
            Movement.setDestination(getActivePoint());
            return true;
        } else if (stage == 1) {
            // Go diagonal
            if (tracker.getPhaseTicks() == 3) {
                Movement.setDestination(getDiagonalPoint());
                return true;
            }

            Movement.setDestination(getActivePoint());
            return true;
        } else if (stage == 3) {
            destinations = getMainArea().toWorldPointList();
        }

        var areaMatches = getAreaName(true).equals(strings[1]);

        // We are in a safe spot and we're on the correct side
        if (isAtSafeSpot() && areaMatches) {
            return interactWithNearestNpc();
        }

        // Fall back to the safe points
        if (destinations.size() == 0) {
            destinations = getSafePoints();
        }

        // Walk to the closest walkable destination
        if (!destinations.contains(localPlayer.getWorldLocation())) {
            Movement.setDestination(destinations.stream()
                    .filter(Reachable::isWalkable)
                    .min(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                    .orElse(null));
            return true;
        }
        return true;
    }
}
