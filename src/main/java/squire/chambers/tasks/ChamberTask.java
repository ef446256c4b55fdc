package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;

public abstract class ChamberTask extends Task {
    protected final SquireChambersPlugin plugin;
    protected final ChambersTracker tracker;
    protected final Client client;
    protected final SquireChambersConfig config;
    protected Player localPlayer;

    @Override
    public boolean run() {
        if (config.pause()) return false;
        if (!client.isInInstancedRegion()) return false;

        localPlayer = Players.getLocal();
        if (localPlayer == null) return false;

        if (RoomStateHelper.getLevelStage() < 4) return false;

        if (localPlayer.getPlane() != 0) return false;

        return executeStep();
    }

    protected TileObject getNearestObject() {
        return TileObjects.getNearest(o -> o.getName().contains(strings[29]) && o.hasAction(strings[30]));
    }

    protected WorldPoint getTargetLocation() {
        return getNearestObject().getWorldLocation();
    }

    protected WorldArea getWestWideArea() {
        return new WorldArea(getTargetLocation().dx(integers[9]).dy(integers[10]), integers[10], integers[4]);
    }

    protected int getMeleeThreshold() {
        return config.meleeThreshold();
    }

    protected int getMageThreshold() {
        return config.mageThreshold();
    }

    // Encoded string table and integer constant table, filled in the static initializer
    private static String[] strings;
    private static int[] integers;

    private static String decodeXor(final String encoded, final String key) {
        String decodedString = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = integers[0];

        for (char currentChar : decodedString.toCharArray()) {
            result.append((char) (currentChar ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String decryptWithDigest(final String encrypted, final String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(integers[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptWithKey(final String encrypted, final String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), integers[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(integers[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initIntegers();
        initStrings();
    }

    protected WorldArea getNorthArea() {
        return new WorldArea(getTargetLocation().dx(integers[9]).dy(integers[12]), integers[10], integers[10]);
    }

    protected WorldArea getEastArea() {
        return new WorldArea(getTargetLocation().dx(integers[9]).dy(integers[2]), integers[10], integers[10]);
    }

    protected WorldArea getSouthArea() {
        return new WorldArea(getTargetLocation().dx(integers[9]).dy(integers[11]), integers[10], integers[7]);
    }

    protected WorldArea getWestArea() {
        return new WorldArea(getTargetLocation().dx(integers[9]).dy(integers[2]), integers[10], integers[7]);
    }

    protected boolean isHeadWest() {
        return tracker.getHead().getWorldX() < localPlayer.getWorldX();
    }

    protected WorldArea getMainArea() {
        return isHeadWest() ? getEastArea() : getNorthArea();
    }

    protected WorldArea getSideArea() {
        return isHeadWest() ? getWestArea() : getSouthArea();
    }

    protected WorldArea getNextArea() {
        return isHeadWest() ? getSouthArea() : getWestArea();
    }

    protected String getAreaName(boolean includeNext) {
        if (tracker.getHead() == null) return null;
        boolean headWest = isHeadWest();
        if (getWestArea().contains(localPlayer)) return headWest ? strings[12] : strings[13];
        if (getSouthArea().contains(localPlayer)) return !headWest ? strings[14] : strings[15];
        if (includeNext) {
            if (headWest && getEastArea().contains(localPlayer)) return strings[16];
            if (!headWest && getNorthArea().contains(localPlayer)) return strings[17];
        }
        return strings[18];
    }

    protected List<WorldPoint> findPoints(String areaName) {
        return getAreaPoints(areaName);
    }

    protected WorldPoint getDiagonalPoint() {
        int multiplier = isHeadWest() ? 1 : -1;
        return isHeadWest()
                ? getActivePoint().dx(multiplier * integers[0]).dy(multiplier * integers[1])
                : getActivePoint().dx(multiplier * integers[0]).dy(multiplier * integers[7]);
    }

    protected WorldPoint getSidePoint() {
        int multiplier = isHeadWest() ? 1 : -1;
        return getActivePoint().dx(multiplier * integers[0]).dy(multiplier * integers[5]);
    }

    protected WorldPoint getSecondaryPoint() {
        return getTargetLocation().dx(integers[22]).dy(integers[18]);
    }

    protected List<WorldPoint> getSafePoints() {
        if (tracker.getHead() == null) return new ArrayList<>();
        return getAreaPoints(tracker.getActiveStateSuffix());
    }

    protected WorldArea getActiveMainArea() {
        return isHeadWest() ? getNorthArea() : getEastArea();
    }

    protected WorldPoint getSouthwestPoint() {
        return getTargetLocation().dx(integers[8]);
    }

    protected WorldPoint getNortheastPoint() {
        return getTargetLocation().dx(integers[22]).dy(integers[11]);
    }

    protected WorldPoint getEastPoint() {
        return getTargetLocation().dx(integers[1]).dy(integers[7]);
    }

    protected WorldPoint getSouthPoint() {
        return getTargetLocation().dx(integers[1]).dy(integers[14]);
    }

    protected WorldPoint getNorthPoint() {
        return getTargetLocation().dx(integers[8]);
    }

    protected WorldPoint getOriginPoint() {
        return getTargetLocation().dx(integers[8]);
    }

    protected WorldPoint getActivePoint() {
        return isHeadWest() ? getSecondaryPoint() : getSouthPoint();
    }

    protected boolean isNpcBlocking() {
        NPC blocking = NPCs.getNearest(npc ->
                npc.getName().contains(strings[25]) && npc.hasAction(strings[26]) && !npc.isDead());

        if (blocking != null) {
            if (tracker.isActive()) {
                return !(tracker.getMeleeHandHealth() <= getMeleeThreshold() && tracker.getMeleeHandHealth() != integers[3]
                        && (tracker.getMageHandHealth() >= getMageThreshold() || tracker.getMageHandHealth() == integers[3]));
            }
            return true;
        }
        return false;
    }

    protected boolean isAtSafeSpot() {
        return getSafePoints().contains(localPlayer.getWorldLocation()) && tracker.getSpawnTimer() == integers[2];
    }

    protected boolean shouldUseSpecial() {
        return (tracker.isActive() || plugin.getSpecialTracker().shouldSpecial())
                && Combat.getSpecEnergy() >= integers[6];
    }

    protected boolean interactWithNearestNpc() {
        NPC npc = NPCs.getNearest(n -> n.getName().contains(strings[23]) && n.hasAction(strings[24]));
        if (npc != null) {
            npc.interact(strings[3]);
            return true;
        }
        System.out.println(strings[2]);
        return false;
    }

    protected boolean interactOrWarn() {
        NPC npc = NPCs.getNearest(n ->
                n.getName().contains(strings[19]) && n.hasAction(strings[20]));

        if (npc != null) {
            System.out.println(strings[5]);
            npc.interact(strings[6]);
            return true;
        }

        System.out.println(strings[4]);
        return false;
    }

    protected boolean interactNearestByName() {
        NPC npc = NPCs.getNearest(n -> n.getName().equals(strings[27]) && n.hasAction(strings[28]));
        if (npc != null) {
            npc.interact(strings[1]);
            return true;
        }
        System.out.println(strings[0]);
        return false;
    }

    protected boolean isAboveObject() {
        if (RoomStateHelper.getPhase() == RoomStatus.GET_OUT) return false;

        TileObject entrance = getNearestObject();
        if (entrance == null) return false;

        Player local = Players.getLocal();
        if (local == null) return false;

        return local.getWorldY() > entrance.getWorldY();
    }

    protected boolean handleDeadNpc() {
        NPC deadNpc = NPCs.getNearest(n -> n.getName().contains(strings[21]) && n.hasAction(strings[22]) && !n.isDead());

        if (deadNpc != null) {
            if (tracker.isActive()) {
                if (tracker.getMageHandHealth() < getMageThreshold() && tracker.getMageHandHealth() != integers[3]) {
                    return tracker.getMeleeHandHealth() == integers[0];
                }
                return tracker.getMeleeHandHealth() != integers[3] && tracker.getMeleeHandHealth() <= getMeleeThreshold();
            }
            return true;
        }
        return false;
    }

    public abstract boolean executeStep();

    public abstract List<Prayer> getRequiredPrayers();

    @Inject
    protected ChamberTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
        this.tracker = plugin.getTracker();
    }

    private static boolean isTrue(int condition) {
        return condition != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public abstract EquipmentSetup getEquipmentSetup();

    protected void equipIfNeeded() {
        EquipmentSetup setup = getEquipmentSetup();
        if (isNull(setup) || isTrue(setup.isEquipped() ? 1 : 0)) return;
        Gear.swapTo(setup);
    }

    protected List<WorldPoint> getAreaPoints(String areaName) {
        List<WorldPoint> path;
        if (tracker.getHead() == null) return new ArrayList<>();
        boolean headWest = isHeadWest();
        int decision = -1;
        // Hash codes of the encoded area names
        switch (areaName.hashCode()) {
            case 77974012:
                if (areaName.equals(strings[10])) {
                    decision = 3;
                    break;
                }
                break;
            case -2021012075:
                if (areaName.equals(strings[7])) {
                    decision = 0;
                    break;
                }
                break;
            case -1691410980:
                if (areaName.equals(strings[9])) {
                    decision = 2;
                    break;
                }
                break;
            case 2332679:
                if (areaName.equals(strings[8])) {
                    decision = 1;
                    break;
                }
                break;
        }
        switch (decision) {
            case 0:
                if (getEastArea().contains(localPlayer)) {
                    path = getWestArea().toWorldPointList();
                } else {
                    path = getSouthArea().toWorldPointList();
                    path.addAll(getWestArea().toWorldPointList());
                }
                return path;
            case 1:
                return headWest ? getEastArea().toWorldPointList() : getNorthArea().toWorldPointList();
            case 2:
                return !headWest ? getWestArea().toWorldPointList() : getSouthArea().toWorldPointList();
            case 3:
                return !headWest ? getEastArea().toWorldPointList() : getNorthArea().toWorldPointList();
            default:
                System.out.println("" + areaName);
                System.out.println(strings[11]);
                return new ArrayList<>();
        }
    }

    private static void initStrings() {
        strings = new String[31];
        strings[0] = decodeXor("", "");
        strings[1] = decryptWithKey("", "");
        strings[2] = decryptWithDigest("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decryptWithKey("", "");
        strings[5] = decryptWithDigest("", "");
        strings[6] = decryptWithKey("", "");
        strings[7] = decryptWithDigest("", "");
        strings[8] = decodeXor("", "");
        strings[9] = decryptWithDigest("", "");
        strings[10] = decryptWithKey("", "");
        strings[11] = decryptWithDigest("", "");
        strings[12] = decryptWithDigest("", "");
        strings[13] = decryptWithDigest("", "");
        strings[14] = decryptWithDigest("", "");
        strings[15] = decodeXor("", "");
        strings[16] = decodeXor("", "");
        strings[17] = decryptWithDigest("", "");
        strings[18] = decodeXor("", "");
        strings[19] = decryptWithDigest("", "");
        strings[20] = decryptWithKey("", "");
        strings[21] = decodeXor("", "");
        strings[22] = decodeXor("", "");
        strings[23] = decryptWithKey("", "");
        strings[24] = decryptWithDigest("", "");
        strings[25] = decodeXor("", "");
        strings[26] = decryptWithDigest("", "");
        strings[27] = decodeXor("", "");
        strings[28] = decryptWithKey("", "");
        strings[29] = decryptWithDigest("", "");
        strings[30] = decryptWithDigest("", "");
    }

    private static void initIntegers() {
        integers = new int[36];
        integers[0] = 0;
        integers[1] = 4;
        integers[2] = 1;
        integers[3] = -1;
        integers[4] = 2;
        integers[5] = 3;
        integers[6] = 50;
        integers[7] = 5;
        integers[8] = 6;
        integers[9] = -4;
        integers[10] = 10;
        integers[11] = 17;
        integers[12] = 12;
        integers[13] = 7;
        integers[14] = 8;
        integers[15] = 9;
        integers[16] = 11;
        integers[17] = 13;
        integers[18] = 14;
        integers[19] = 15;
        integers[20] = 16;
        integers[21] = 18;
        integers[22] = -3;
        integers[23] = 19;
        integers[24] = 20;
        integers[25] = 21;
        integers[26] = 22;
        integers[27] = 23;
        integers[28] = 24;
        integers[29] = 25;
        integers[30] = 26;
        integers[31] = 27;
        integers[32] = 28;
        integers[33] = 29;
        integers[34] = 30;
        integers[35] = 31;
    }
}
