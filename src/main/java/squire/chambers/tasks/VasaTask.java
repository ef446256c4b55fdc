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
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Vasa", priority = 10000, blocking = true)
public class VasaTask extends SquireTask
{
    private RoomPath currentRoom;
    private RoomPath nextRoom;
    private int roomIndex = -1;
    private int lastAttackTick = -1;
    private WorldPoint lastPosition = new WorldPoint(0, 0, 0);

    @Inject
    protected VasaTask(SquireChambersPlugin plugin,
            SquireChambersConfig config,
            Client client)
    {
        super(plugin, config, client);
    }

    @Override
    public boolean isReadyToStart()
    {
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return currentRoom.template == RoomType.VASA;
    }

    public void ensureFirstAttackStyle() {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.FIRST && Equipment.contains(22978, 11889)) {
            Combat.setAttackStyle(Combat.AttackStyle.FIRST);
        }
    }

    @Override
    public boolean executeStep()
    {
        if(localPlayer.distanceTo(currentRoom.destination) <= 1)
        {
            if(interactNearestTarget())
                return true;
        }
        int state = ShamanStates.getState();
        System.out.println("" + ShamanStates.getState());

        NPC shaman = NPCs.getNearest(npc -> npc.getName().contains(texts[20]) && currentRoom.contains(npc));
        if(notNull(shaman)) {
            Movement.setDestination(shaman.getWorldArea().getRandom());
            return true;
        }

        switch (state) {
            case ShamanStates.STATE_IDLE: {
                if(takeNearestItem())
                    return true;
                return handleMovement();
            }
            case ShamanStates.STATE_SHAMAN_NEARBY: {
                return handleVasaRecovering();
            }
            case ShamanStates.STATE_MOVING: {
                return attackVasa(true);
            }
            case ShamanStates.STATE_FAR: {
                return handleVasaCombat();
            }
            case ShamanStates.STATE_ADJACENT: {
                return attackVasa(false);
            }
        }
        return true;
    }

    private WorldPoint findBestMeleeTile()
    {
        NPC vasa = findVasaNpc();
        if (isNull(vasa)) return null;

        List<WorldPoint> tiles = vasa.getWorldArea().getMeleeTiles(Static.getClient());
        tiles = tiles.stream()
                .filter(Reachable::isWalkable)
                .collect(Collectors.toList());

        if (tiles.isEmpty()) return null;
        WorldPoint firstTile = tiles.get(0);

        // Tiles on the same row or column as the first tile
        List<WorldPoint> alignedTiles = tiles.stream().
                filter(tile -> tile.getWorldX() == firstTile.getWorldX() || tile.getWorldY() == firstTile.getWorldY())
                .collect(Collectors.toList());
        tiles.removeAll(alignedTiles);

        return tiles.isEmpty() || tiles.size() > alignedTiles.size() ? alignedTiles.get(0) : tiles.get(0);
    }
    private boolean interactNearestTarget() {
        TileObject target = TileObjects.getNearest(gameObject -> {
            if(gameObject.getName().toLowerCase().contains(texts[11]) && gameObject.hasAction(texts[12])) {
                return true;
            }
            return false;
        });
        if(isNull(target)) {
            System.out.println(texts[7]);
            return false;
        }
        target.interact(texts[8]);
        return true;
    }

    private boolean handleVasaCombat() {
        NPC vasa = findVasaNpc();
        NPC target = findVasaTarget();
        if(notNull(vasa) && !isNull(target)) {
            if(vasa.isDead()) {
                Movement.setDestination(currentRoom.origin.dx(15).dy(15));
                return true;
            }
        } else {
            return false;
        }

        ensureFirstAttackStyle();

        if(notNull(localPlayer.getInteracting()) && localPlayer.getInteracting().equals(vasa)) {
            return false;
        }

        WorldPoint destination = findBestMeleeTile();
        if(localPlayer.distanceTo(destination) > 2) {
            Movement.setDestination(destination);
            return true;
        }
        vasa.interact(texts[0]);
        return true;
    }

    private boolean attackVasa(boolean prevasa) {
        vasa = findVasaTarget();
        if(isNull(vasa))
            return false;

        if(prevasa && hasPathToVasa()) {
            System.out.println(texts[2]);
            Movement.setDestination(findBestMeleeTile());
            return true;
        }

        if(client.getTickCount() - lastAttackTick > 1)
        {
            vasa.interact(texts[3]);
            lastAttackTick = client.getTickCount();
            lastPosition = localPlayer.getWorldLocation();
            System.out.println(texts[4]);
            return true;
        }

        // Tiles around the last attack position and around incoming projectile targets
        List<WorldPoint> unsafeTiles = new ArrayList<>();

        unsafeTiles.addAll(lastPosition.createWorldArea(1).toWorldPointList());

        for (Projectile projectile : Projectiles.getAll(1329))
        {
            if (projectile == null)
                continue;

            WorldPoint projTarget = WorldPoint.fromLocal(client, projectile.getTarget());
            unsafeTiles.addAll(projTarget.createWorldArea(1).toWorldPointList());
        }

        if (unsafeTiles.contains(localPlayer.getWorldLocation()))
        {
            if(prevasa) {
                WorldPoint meleeTile = findBestMeleeTile();
                int offset = config.vasaToggle() ? 5 : 4;
                Movement.setDestination(
                        localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList()
                                .stream()
                                .filter(p -> Reachable.isWalkable(p) && !unsafeTiles.contains(p))
                                .min(Comparator.comparingInt((WorldPoint tile) -> Math.abs(offset - vasa.getWorldArea().distanceTo(tile)))
                                .thenComparingInt(tile -> tile.distanceToPath(client, meleeTile)))
                                .orElse(null)
                );
            } else {
                Movement.setDestination(localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList()
                        .stream()
                        .filter(p -> Reachable.isWalkable(p) && !unsafeTiles.contains(p))
                        .min(Comparator.comparingInt(p -> Math.abs(4 - vasa.getWorldArea().distanceTo(p))))
                        .orElse(null)
                        );
            }
            return true;
        }

        vasa.interact(texts[5]);

        return true;
    }


    private TileObject findTargetObject() {
        return TileObjects.getNearest(tileObject -> {
            if(tileObject.getName().equals(texts[17]) &&
                tileObject.hasAction(texts[18]) && currentRoom.contains(tileObject)) return true;
            return false;
        });
    }

    private boolean handleVasaRecovering() {
        NPC vasa = findVasaTarget();
        if(isNull(vasa))
            return false;

        if(vasa.getAnimation() != -1) {
            System.out.print(texts[6]);
            return false;
        }

        if(vasa.getWorldArea().distanceTo(localPlayer) >= 3)
            return false;

        WorldPoint safeSpot = localPlayer.getWorldLocation()
                .createWorldArea(2)
                .toWorldPointList()
                .stream()
                .filter(Reachable::isWalkable)
                .max(Comparator.comparingInt((WorldPoint p) -> vasa.getWorldArea().distanceTo(p))
                        .thenComparingDouble(p -> -localPlayer.distanceTo(p))).orElse(null);

        if (isNull(safeSpot))
            return false;

        Movement.setDestination(safeSpot);
        return true;
    }

    private void reset() {

    }
    private boolean handleMovement()
    {
        boolean exitWalkable = Reachable.isWalkable(currentRoom.exitPoint);
        if(exitWalkable) {
            if(notNull(Movement.getDestination()) && Movement.getDestination().equals(nextRoom.destination)) {
                return false;
            } else {
                Movement.setDestination(nextRoom.destination);
            }
            return true;
        }

        TileObject object = findTargetObject();
        if(isNull(object)) {
            Movement.setDestination(currentRoom.origin.dx(16).dy(16));
            return true;
        }
        if(!localPlayer.isMoving() && !localPlayer.isAnimating()) {
            object.interact(texts[1]);
            return true;
        }
        return false;
    }

    private NPC findVasaTarget() {
        return NPCs.getNearest(npc -> {
            if(npc.getName().contains(texts[13]) &&
                    npc.hasAction(texts[14]) &&
                    currentRoom.contains(npc)) return true;
            return false;
        });
    }

    private boolean hasPathToVasa() {
        if(isNull(findVasaNpc()))
            return false;
        WorldPoint target = findBestMeleeTile();
        for (WorldPoint step : localPlayer.getWorldLocation().pathTo(client, target)) {
            if (vasa.getWorldArea().contains(step)) return true;
        }
        return false;
    }

    private NPC findVasaNpc() {
        return NPCs.getNearest(npc -> {
            if(npc.getName().contains(texts[15])) {
                if(npc.hasAction(texts[16]) && currentRoom.contains(npc)) {
                    return true;
                }
            }
            return false;
        });
    }

    private boolean takeNearestItem() {
        if(Inventory.isFull()) return false;
        TileItem closest = TileItems.getNearest(item -> item.getName().startsWith(texts[10]) && currentRoom.contains(item) && Reachable.isInteractable(item));
        if(isNull(closest))
            return false;
        closest.interact(texts[9]);
        return true;
    }


    @Override
    public List<Prayer> getPrayers()
    {
        Predicate<NPC> vasaMinionFilter = npc -> npc.getName().contains(texts[19]);
        NPC vasaMinion = NPCs.getNearest(vasaMinionFilter);
        if(isNull(vasaMinion)) {
            return null;
        }
        List<Prayer> ourPrays = new ArrayList<>();
        List<Prayer> offensive = Prayers.getOffensive();
        ourPrays.add(Prayer.PROTECT_FROM_MISSILES);
        ourPrays.addAll(offensive);
        return ourPrays;
    }

    private NPC vasa;
    private NPC nearbyNpc;

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.VASA));
    }

    private void readOrigin() {
        WorldPoint origin = currentRoom.origin;
    }

    private static String[] texts;

    static {
        initStrings();
    }

    private static boolean isNull(Object l) {
        return l == null;
    }

    private static void initStrings() {
        texts = new String[21];
        texts[0] = decryptDes("", "");
        texts[1] = decryptDes("", "");
        texts[2] = decryptWithDigest("", "");
        texts[3] = decodeXor("", "");
        texts[4] = decryptWithDigest("", "");
        texts[5] = decryptDes("", "");
        texts[6] = decryptWithDigest("", "");
        texts[7] = decryptWithDigest("", "");
        texts[8] = decryptDes("", "");
        texts[9] = decodeXor("", "");
        texts[10] = decryptWithDigest("", "");
        texts[11] = decodeXor("", "");
        texts[12] = decryptDes("", "");
        texts[13] = decryptWithDigest("", "");
        texts[14] = decryptWithDigest("", "");
        texts[15] = decryptWithDigest("", "");
        texts[16] = decodeXor("", "");
        texts[17] = decodeXor("", "");
        texts[18] = decodeXor("", "");
        texts[19] = decodeXor("", "");
        texts[20] = decryptWithDigest("", "");
    }

    private static String decryptDes(String data, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = digest.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, 8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXor(String s, String key) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyCharIdx = 0;
        for (final char c : s.toCharArray()) {
            builder.append((char)(c ^ keyChars[keyCharIdx % keyChars.length]));

            ++keyCharIdx;
        }
        return String.valueOf(builder);
    }

    private static String decryptWithDigest(String data, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = digest.digest(keyBytes);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean notNull(Object object) {
        return object != null;
    }
}
