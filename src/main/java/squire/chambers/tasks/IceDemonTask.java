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
    private RoomPath state;
    private RoomPath destination;

    private static String[] decStrings = null;
    private static int[] decryptionKeys = null;
    private int phase = -1;
    
    static {
        initDecKeys();
        initDecryptionStrings();
    }
    
    @Override
    public EquipmentSetup getEquipmentSetup() {
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.ICE_DEMON));
    }
    
    @Override
    public boolean isReadyToStart() {
        state = plugin.getCurrentRoom();
        phase = plugin.getRoomIndex();
        destination = plugin.getNextRoom();
        return state.template == RoomType.ICE_DEMON;
    }
    
    @Override
    public boolean executeStep() {
        NPC iceDemon = NPCs.getNearest(n -> n.getName().contains(decStrings[26]));
        NPC flickeringLight = NPCs.getNearest(n -> n.getName().contains(decStrings[25]));

        // base amount minus progress, plus more for a lower Woodcutting level
        int requiredCount = 54 - plugin.getKindlingCount()
                + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5;

        if (requiredCount > 0 && handleInventoryItems()) return true;

        if (iceDemon != null || flickeringLight != null) {
            if (flickeringLight != null && flickeringLight.isDead()) {
                System.out.println(decStrings[0]);
                plugin.delay(100);
            }
            if (iceDemon == null) {
                Projectile projectile = Projectiles.getNearest(p -> p.getId() == projectileId
                        && localPlayer.getWorldLocation().createWorldArea(1).toWorldPointList()
                            .contains(WorldPoint.fromLocal(client, p.getTarget())));

                if (projectile == null) {
                    if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(decStrings[1])) return false;
                    flickeringLight.interact(decStrings[2]);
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
                    TileObject roots = TileObjects.getNearest(o -> o.getName().contains(decStrings[23]) && o.hasAction(decStrings[24]));
                    if (roots == null) return false;

                    if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                        roots.interact(decStrings[3]);
                        return true;
                    }
                    return false;
                }
                if (Inventory.isFull() && !Inventory.contains(20799)) {
                    plugin.handleFullInventory();
                    return true;
                }
                TileObject log = TileObjects.getNearest(o -> o.getName().contains(decStrings[21]) && o.hasAction(decStrings[22]));
                if (log == null) return false;
                if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                    log.interact(decStrings[4]);
                    return true;
                }
                return false;
            }
            return true;
        }

        return moveToTarget();
    }

    private WorldPoint findSafeTile() {
        System.out.println(decStrings[6]);

        NPC demon = NPCs.getNearest(decStrings[7]);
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
        return TileObjects.getNearest(o -> o.getName().equals(decStrings[17]) && o.hasAction(decStrings[18])
                && state.contains(o));
    }

    @Override
    public List<Prayer> getPrayers() {
        var prayers = new ArrayList<Prayer>();
        var demon = NPCs.getNearest(n -> n.getName().contains(decStrings[20]));
        var boss = NPCs.getNearest(n -> n.getName().contains(decStrings[19]));

        if (demon == null && boss != null) {
            prayers.addAll(Prayers.getOffensive());
            prayers.add(Prayer.PROTECT_FROM_MISSILES);
            return prayers;
        }

        return null;
    }

    private boolean handleInventoryItems() {
        if (!Inventory.contains(item -> item.getName().contains(decStrings[15]) && !item.getName().contains(decStrings[16]) && item.getId() != 28810)) {
            if (Inventory.isFull()) {
                plugin.handleFullInventory();
                return true;
            }
            TileObject barrel = TileObjects.getNearest(o -> o.getName().contains(decStrings[13]) && o.hasAction(decStrings[14]));
            if (barrel == null) return false;
            barrel.interact(decStrings[8]);
            return true;
        }
        if (!Inventory.contains(decStrings[9])) {
            if (Inventory.isFull()) {
                plugin.handleFullInventory();
                return true;
            }
            TileObject table = TileObjects.getNearest(o -> o.getName().contains(decStrings[11]) && o.hasAction(decStrings[12]));
            if (table == null) return false;
            table.interact(decStrings[10]);
            return true;
        }

        return false;
    }

    private boolean moveToTarget() {
        if (Reachable.isWalkable(state.offsetPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(destination.destination)) return false;
            Movement.setDestination(destination.destination);
            return true;
        }

        TileObject obj = findTargetObject();
        if (obj == null) {
            Movement.setDestination(state.origin.dx(14).dy(14));
            return true;
        }
        if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            obj.interact(decStrings[5]);
            return true;
        }
        return false;
    }

    private static void initDecKeys() {
        decryptionKeys = new int[38];
        decryptionKeys[0] = -1;
        decryptionKeys[1] = 29742;
        decryptionKeys[2] = 7603;
        decryptionKeys[3] = 1324;
        decryptionKeys[4] = 54;
        decryptionKeys[5] = 100;
        decryptionKeys[6] = 5;
        decryptionKeys[7] = 1;
        decryptionKeys[8] = 0;
        decryptionKeys[9] = 2;
        decryptionKeys[10] = 20799;
        decryptionKeys[11] = 26;
        decryptionKeys[12] = 3;
        decryptionKeys[13] = 4;
        decryptionKeys[14] = 14;
        decryptionKeys[15] = 6;
        decryptionKeys[16] = 7;
        decryptionKeys[17] = -2;
        decryptionKeys[18] = -4;
        decryptionKeys[19] = 10;
        decryptionKeys[20] = 8;
        decryptionKeys[21] = 9;
        decryptionKeys[22] = 11;
        decryptionKeys[23] = 12;
        decryptionKeys[24] = 13;
        decryptionKeys[25] = 15;
        decryptionKeys[26] = 16;
        decryptionKeys[27] = 28810;
        decryptionKeys[28] = 17;
        decryptionKeys[29] = 18;
        decryptionKeys[30] = 19;
        decryptionKeys[31] = 20;
        decryptionKeys[32] = 21;
        decryptionKeys[33] = 22;
        decryptionKeys[34] = 23;
        decryptionKeys[35] = 24;
        decryptionKeys[36] = 25;
        decryptionKeys[37] = 27;
    }

    private static void initDecryptionStrings() {
        decStrings = new String[decryptionKeys[37]];
        decStrings[decryptionKeys[8]] = decryptAes("", "");
        decStrings[decryptionKeys[7]] = decryptDes16("", "");
        decStrings[decryptionKeys[9]] = decryptDes16("", "");
        decStrings[decryptionKeys[12]] = decryptAes("", "");
        decStrings[decryptionKeys[13]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[6]] = decryptDes16("", "");
        decStrings[decryptionKeys[15]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[16]] = decryptAes("", "");
        decStrings[decryptionKeys[20]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[21]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[19]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[22]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[23]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[24]] = decryptDes16("", "");
        decStrings[decryptionKeys[14]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[25]] = decryptDes16("", "");
        decStrings[decryptionKeys[26]] = decryptAes("", "");
        decStrings[decryptionKeys[28]] = decryptAes("", "");
        decStrings[decryptionKeys[29]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[30]] = decryptAes("", "");
        decStrings[decryptionKeys[31]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[32]] = decryptAes("", "");
        decStrings[decryptionKeys[33]] = decryptDes16("", "");
        decStrings[decryptionKeys[34]] = decryptAes("", "");
        decStrings[decryptionKeys[35]] = decryptDes16("", "");
        decStrings[decryptionKeys[36]] = decryptBase64Xor("", "");
        decStrings[decryptionKeys[11]] = decryptAes("", "");
    }

    private static String decryptBase64Xor(String encBase64, String key) {
        String encXor = new String(Base64.getDecoder().decode(encBase64.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);

        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = decryptionKeys[8];
        for (char encChar : encXor.toCharArray()) {
            char decChar = (char) (encChar ^ keyChars[i % keyChars.length]);
            decrypted.append(decChar);
            i++;
        }
        return String.valueOf(decrypted);
    }

    private static String decryptDes16(String encBase64Str, String secret) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(
                            MessageDigest.getInstance("").digest(secret.getBytes(StandardCharsets.UTF_8)), decryptionKeys[20]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(decryptionKeys[9], key);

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
            cipher.init(decryptionKeys[9], aesKey);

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
