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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Ice Demon",
        priority = 10000,
        blocking = true
)
public class IceDemonTask extends SquireTask {
    private final int maxTicks = 29742, fleeThreshold = 7603,
            projectileId = 1324;
    private RoomPath room;
    private RoomPath nextRoom;

    private static String[] stringTable = null;
    private static int[] intTable = null;
    private int roomIndex = -1;
    
    static {
        initIntTable();
        initStringTable();
    }
    
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.ICE_DEMON));
    }
    
    @Override
    public boolean isReadyToStart() {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.template == RoomType.ICE_DEMON;
    }
    
    @Override
    public boolean executeStep() {
        NPC iceDemon = NPCs.getNearest(n -> n.getName().contains(stringTable[26]));
        NPC flickeringLight = NPCs.getNearest(n -> n.getName().contains(stringTable[25]));

        // base amount minus progress, plus more for a lower Woodcutting level
        int requiredCount = 54 - plugin.getKindlingCount()
                + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5;

        if (requiredCount > 0 && handleInventoryItems()) return true;

        if (iceDemon != null || flickeringLight != null) {
            if (flickeringLight != null && flickeringLight.isDead()) {
                System.out.println(stringTable[0]);
                plugin.delay(100);
            }
            if (iceDemon == null) {
                Projectile projectile = Projectiles.getNearest(p -> p.getId() == projectileId
                        && localPlayer.getWorldLocation().createWorldArea(1).toWorldPointList()
                            .contains(WorldPoint.fromLocal(client, p.getTarget())));

                if (projectile == null) {
                    if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(stringTable[1])) return false;
                    flickeringLight.interact(stringTable[2]);
                    return true;
                } else {
                    System.out.println(WorldPoint.fromLocal(client, projectile.getTarget()));
                    System.out.println(localPlayer.getWorldLocation());
                    Movement.setDestination(findSafeTile());
                    return true;
                }
            }

            if (requiredCount > 0) {
                int logCount = Inventory.getCount(true, 20799);
                if (logCount >= requiredCount || logCount >= 26) {
                    TileObject roots = TileObjects.getNearest(o -> o.getName().contains(stringTable[23]) && o.hasAction(stringTable[24]));
                    if (roots == null) return false;

                    if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                        roots.interact(stringTable[3]);
                        return true;
                    }
                    return false;
                }
                if (Inventory.isFull() && !Inventory.contains(20799)) {
                    plugin.handleFullInventory();
                    return true;
                }
                TileObject log = TileObjects.getNearest(o -> o.getName().contains(stringTable[21]) && o.hasAction(stringTable[22]));
                if (log == null) return false;
                if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                    log.interact(stringTable[4]);
                    return true;
                }
                return false;
            }
            return true;
        }

        return moveToTarget();
    }

    private WorldPoint findSafeTile() {
        System.out.println(stringTable[6]);

        NPC demon = NPCs.getNearest(stringTable[7]);
        // tiles of the outer square that are not in the inner square around the demon
        List<WorldPoint> inner = new WorldArea(demon.getWorldLocation().dx(-2).dy(-2), 6, 6).toWorldPointList();
        List<WorldPoint> outer = new WorldArea(demon.getWorldLocation().dx(-4).dy(-4), 10, 10).toWorldPointList();
        outer.removeIf(inner::contains);

        WorldPoint safe = outer.stream()
                .filter(tile -> Reachable.isWalkable(tile) && Projectiles.getNearest(p ->
                        p.getId() == projectileId && !tile.createWorldArea(1).contains(WorldPoint.fromLocal(client, p.getTarget()))) != null)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(localPlayer)))
                .orElse(null);

        System.out.println("" + safe + "" + localPlayer.getWorldLocation());
        return safe;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(o -> o.getName().equals(stringTable[17]) && o.hasAction(stringTable[18])
                && room.contains(o));
    }

    @Override
    public List<Prayer> getPrayers() {
        var prayers = new ArrayList<Prayer>();
        var demon = NPCs.getNearest(n -> n.getName().contains(stringTable[20]));
        var boss = NPCs.getNearest(n -> n.getName().contains(stringTable[19]));

        if (demon == null && boss != null) {
            prayers.addAll(Prayers.getOffensive());
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
            return prayers;
        }

        return null;
    }

    private boolean handleInventoryItems() {
        if (!Inventory.contains(item -> item.getName().contains(stringTable[15]) && !item.getName().contains(stringTable[16]) && item.getId() != 28810)) {
            if (Inventory.isFull()) {
                plugin.handleFullInventory();
                return true;
            }
            TileObject barrel = TileObjects.getNearest(o -> o.getName().contains(stringTable[13]) && o.hasAction(stringTable[14]));
            if (barrel == null) return false;
            barrel.interact(stringTable[8]);
            return true;
        }
        if (!Inventory.contains(stringTable[9])) {
            if (Inventory.isFull()) {
                plugin.handleFullInventory();
                return true;
            }
            TileObject table = TileObjects.getNearest(o -> o.getName().contains(stringTable[11]) && o.hasAction(stringTable[12]));
            if (table == null) return false;
            table.interact(stringTable[10]);
            return true;
        }

        return false;
    }

    private boolean moveToTarget() {
        if (Reachable.isWalkable(room.exitPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.destination)) return false;
            Movement.setDestination(nextRoom.destination);
            return true;
        }

        TileObject obj = findTargetObject();
        if (obj == null) {
            Movement.setDestination(room.origin.dx(14).dy(14));
            return true;
        }
        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            obj.interact(stringTable[5]);
            return true;
        }
        return false;
    }

    private static void initIntTable() {
        intTable = new int[38];
        intTable[0] = -1;
        intTable[1] = 29742;
        intTable[2] = 7603;
        intTable[3] = 1324;
        intTable[4] = 54;
        intTable[5] = 100;
        intTable[6] = 5;
        intTable[7] = 1;
        intTable[8] = 0;
        intTable[9] = 2;
        intTable[10] = 20799;
        intTable[11] = 26;
        intTable[12] = 3;
        intTable[13] = 4;
        intTable[14] = 14;
        intTable[15] = 6;
        intTable[16] = 7;
        intTable[17] = -2;
        intTable[18] = -4;
        intTable[19] = 10;
        intTable[20] = 8;
        intTable[21] = 9;
        intTable[22] = 11;
        intTable[23] = 12;
        intTable[24] = 13;
        intTable[25] = 15;
        intTable[26] = 16;
        intTable[27] = 28810;
        intTable[28] = 17;
        intTable[29] = 18;
        intTable[30] = 19;
        intTable[31] = 20;
        intTable[32] = 21;
        intTable[33] = 22;
        intTable[34] = 23;
        intTable[35] = 24;
        intTable[36] = 25;
        intTable[37] = 27;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[37]];
        stringTable[intTable[8]] = decryptAes("", "");
        stringTable[intTable[7]] = decryptDes("", "");
        stringTable[intTable[9]] = decryptDes("", "");
        stringTable[intTable[12]] = decryptAes("", "");
        stringTable[intTable[13]] = decryptBase64Xor("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[15]] = decryptBase64Xor("", "");
        stringTable[intTable[16]] = decryptAes("", "");
        stringTable[intTable[20]] = decryptBase64Xor("", "");
        stringTable[intTable[21]] = decryptBase64Xor("", "");
        stringTable[intTable[19]] = decryptBase64Xor("", "");
        stringTable[intTable[22]] = decryptBase64Xor("", "");
        stringTable[intTable[23]] = decryptBase64Xor("", "");
        stringTable[intTable[24]] = decryptDes("", "");
        stringTable[intTable[14]] = decryptBase64Xor("", "");
        stringTable[intTable[25]] = decryptDes("", "");
        stringTable[intTable[26]] = decryptAes("", "");
        stringTable[intTable[28]] = decryptAes("", "");
        stringTable[intTable[29]] = decryptBase64Xor("", "");
        stringTable[intTable[30]] = decryptAes("", "");
        stringTable[intTable[31]] = decryptBase64Xor("", "");
        stringTable[intTable[32]] = decryptAes("", "");
        stringTable[intTable[33]] = decryptDes("", "");
        stringTable[intTable[34]] = decryptAes("", "");
        stringTable[intTable[35]] = decryptDes("", "");
        stringTable[intTable[36]] = decryptBase64Xor("", "");
        stringTable[intTable[11]] = decryptAes("", "");
    }

    private static String decryptBase64Xor(String encBase64, String key) {
        String encXor = new String(Base64.getDecoder().decode(encBase64.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[8];
        for (char encChar : encXor.toCharArray()) {
            decrypted.append((char) (encChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(decrypted);
    }

    private static String decryptDes(String encBase64Str, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
                            MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), intTable[20]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[9], key);

            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encBase64Str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String decryptAes(String encBase64Str, String secret) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[9], aesKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(encBase64Str.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Inject
    protected IceDemonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }
}
