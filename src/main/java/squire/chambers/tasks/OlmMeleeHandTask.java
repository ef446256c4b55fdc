package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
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
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Melee Hand",
        priority = 20000
)
public class OlmMeleeHandTask extends ChamberTask {

    private static String[] strings;

    static {
        strings = new String[5];
        strings[0] = decodeXor("", "");
        strings[1] = decryptDigestKeyed("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDigestKeyed("", "");
        strings[4] = decodeXor("", "");
    }

    private boolean repositioning = false;

    @Inject
    protected OlmMeleeHandTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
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

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return plugin.getOlmLeftHandSetup();
    }

    public void setFirstAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST && Equipment.contains(22978, 11889))
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
    }

    private boolean moveToTarget() {
        List<WorldPoint> points = new ArrayList<>();
        final int phase = tracker.getAttackTimer();
        if (phase == 4) points = getSafePoints();
        switch (phase) {
            case 2: {
                Movement.setDestination(getActivePoint());
                return true;
            }
            case 1: {
                if (tracker.getPhaseTicks() != 3 && tracker.getPhaseTicks() != 2) {
                    Movement.setDestination(getActivePoint());
                    return true;
                }
                Movement.setDestination(getDiagonalPoint());
                return true;
            }
            case 3: {
                if (tracker.getActiveStateSuffix().equals(strings[3])) {
                    Movement.setDestination(getActivePoint());
                    return true;
                }
                points = getMainArea().toWorldPointList();
                break;
            }
        }
        final String area = getAreaName(true);
        if (isAtSafeSpot() && area.equals(strings[4])) {
            return interactWithNearestNpc();
        } else {
            if (points.size() == 0) points = getSafePoints();
            if (!points.contains(localPlayer.getWorldLocation())) {
                Movement.setDestination(points.stream()
                        .filter(Reachable::isWalkable)
                        .min(Comparator.comparingDouble(p -> p.distanceTo2DHypotenuse(localPlayer.getWorldLocation())))
                        .orElse(null));
                return true;
            }
            return true;
        }
    }

    @Override
    public boolean executeStep() {
        if (!isAboveObject()) return false;
        if (handleDeadNpc()) return false;
        if (!isNpcBlocking()) return false;
        equipIfNeeded();
        setFirstAttackStyle();
        if (tracker.getMeleeHandHealth() == 0) {
            interactWithNearestNpc();
            return false;
        }
        final String name = tracker.getActiveStateSuffix();
        if (tracker.getPhaseTicks() == 4) {
            return interactWithNearestNpc();
        }
        if (tracker.getAttackTimer() == 3) {
            repositioning = name.equals(strings[0]) || name.equals(strings[1]);
        }
        if (repositioning)
            return moveToTarget();
        if (name.equals(strings[2]) && !localPlayer.getWorldLocation().equals(getActivePoint())) {
            Movement.setDestination(getActivePoint());
            return true;
        }
        if (!localPlayer.getWorldLocation().equals(getActivePoint())) {
            Movement.setDestination(getSidePoint());
            return true;
        }
        return false;
    }

    // Decodes a stored string: Base64, then XOR with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decoded);
    }

    // Decrypts a stored string with a key derived from a digest of the given key.
    private static String decryptDigestKeyed(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decrypts a stored string with DES, keyed by the first 8 bytes of a digest of the given key.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
