/*
 * Runs the Muttadiles room of a raid plugin as a blocking task. isReadyToStart copies the current
 * room, its index and the next room from the plugin, and accepts only when the room template is
 * RoomType.MUTTADILES. It must run before executeStep, because collectLoot, findTargetObject,
 * walkToRoom and executeStep all read the cached room. Each executeStep call takes at most one
 * action, tried in this order: pick up loot, use an object at the room destination, leave when no
 * Muttadile form is present, restock when a matching inventory item is missing, then fight the
 * small or large form. getPrayers picks a protection prayer by the small form's distance and adds
 * the offensive prayers. The names used in matching and interactions come from a static table
 * filled once when the class loads.
 */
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
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Muttadiles",
        priority = 10000,
        blocking = true
)
public class MuttadilesTask extends SquireTask {
    /**
     * Cached by isReadyToStart; the shared room that loot, object and exit lookups are limited to.
     */
    private RoomPath room;
    private final int submergedMuttadileId;
    private RoomPath nextRoom;
    private final int largeMuttadileId;
    private static String[] strings;
    int startIndex = 0;
    private final int smallMuttadileId;
    /**
     * Holds -1 from construction until isReadyToStart copies the plugin's room index.
     */
    private int roomIndex;

    static {
        // Runs once at class load, so the string table is filled before any instance method
        // indexes into it.
        initStrings();
    }

    /**
     * Hashes the key with MessageDigest, uses the digest as the key bytes, Base64-decodes the
     * value and decrypts it as UTF-8. Any exception prints a stack trace and returns null, so the
     * table slot is left null.
     */
    private static String decryptWithDigestKey(String value, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the same steps as decryptWithDigestKey, but cuts the digest to its first 8 bytes
     * because a DES key takes exactly 8 bytes.
     */
    private static String decryptDes(String value, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes the 1-or-0 results of the `? 1 : 0` ternaries used throughout, so toBoolean(x ? 1 : 0)
     * equals x.
     */
    private static boolean toBoolean(int n) {
        return n != 0;
    }

    private static boolean lessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean notEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same
     * position modulo the key length. For example, with a 3-character key, character 4 uses
     * keyChars[1].
     */
    private static String decodeXor(String str, final String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] chars = str.toCharArray();
        final int length = chars.length;
        int i = 0;
        while (lessThan(i, length)) {
            sb.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(sb);
    }

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        // NPC ids of the three Muttadile forms, matched by NPCs.getNearest in getPrayers and
        // executeStep.
        submergedMuttadileId = 7561;
        smallMuttadileId = 7562;
        largeMuttadileId = 7563;
        roomIndex = -1;
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> prayers = new ArrayList<Prayer>();
        final Player localPlayer = Players.getLocal();
        final NPC smallMuttadile = NPCs.getNearest(smallMuttadileId);
        final NPC largeMuttadile = NPCs.getNearest(largeMuttadileId);
        final NPC submergedMuttadile = NPCs.getNearest(submergedMuttadileId);

        // Returns null rather than an empty list when no form is nearby.
        if (isNull(largeMuttadile) && isNull(submergedMuttadile) && isNull(smallMuttadile)) {
            return null;
        }

        Prayer prayer;
        // Melee protection is chosen only when the small form is within melee distance. Every
        // other case gets missile protection, including when only the large or submerged form
        // exists.
        if (nonNull(smallMuttadile) && toBoolean(smallMuttadile.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation()) ? 1 : 0)) {
            prayer = Prayer.PROTECT_FROM_MELEE;
        } else {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        }

        prayers.add(prayer);
        prayers.addAll(Prayers.getOffensive());
        return prayers;
    }

    private boolean collectLoot() {
        // A full inventory skips looting, so executeStep goes on to its other steps.
        if (toBoolean(Inventory.isFull() ? 1 : 0)) {
            return false;
        }
        // The first candidate must match the strings[15] prefix, lie inside the cached room and be
        // interactable.
        TileItem tileItem = TileItems.getNearest(groundItem -> {
            return toBoolean(groundItem.getName().startsWith(strings[15]) ? 1 : 0) && toBoolean(room.contains(groundItem) ? 1 : 0) && toBoolean(Reachable.isInteractable(groundItem) ? 1 : 0);
        });
        // When the inventory holds no item with the strings[14] prefix, the candidate is replaced
        // by a strings[13] search, even if the first search found something.
        if (isZero(Inventory.contains(item -> {
            return item.getName().startsWith(strings[14]);
        }) ? 1 : 0)) {
            tileItem = TileItems.getNearest(groundItem -> {
                return toBoolean(groundItem.getName().startsWith(strings[13]) ? 1 : 0) && toBoolean(room.contains(groundItem) ? 1 : 0) && toBoolean(Reachable.isInteractable(groundItem) ? 1 : 0);
            });
        }
        if (isNull(tileItem)) {
            return false;
        }
        tileItem.interact(strings[12]);
        // True tells executeStep that an action was issued this step.
        return true;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    /**
     * Nearest object with a matching name and action inside the cached room; walkToRoom uses it
     * when the exit point is not walkable.
     */
    private TileObject findTargetObject() {
        return TileObjects.getNearest(tileObject -> {
            return toBoolean(tileObject.getName().equals(strings[20]) ? 1 : 0) && toBoolean(tileObject.hasAction(strings[21]) ? 1 : 0) && toBoolean(this.room.contains(tileObject) ? 1 : 0);
        });
    }

    /**
     * Unlike findTargetObject, this search is not limited to the room. When nothing matches, it
     * prints strings[9] and returns false, so executeStep falls through.
     */
    private boolean interactWithObject() {
        final TileObject object = TileObjects.getNearest(tileObject -> {
            return toBoolean(tileObject.getName().contains(strings[18]) ? 1 : 0) && toBoolean(tileObject.hasAction(strings[19]) ? 1 : 0);
        });
        if (isNull(object)) {
            System.out.println(strings[9]);
            return false;
        }
        object.interact(strings[10]);
        return true;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean isReadyToStart() {
        // Caches the plugin's room state that the other methods read.
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        // isSame compares references, so this matches only that same RoomType constant.
        return isSame(this.room.template, RoomType.MUTTADILES);
    }

    private static void initStrings() {
        strings = new String[28];
        strings[0] = decryptDes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptWithDigestKey("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = decodeXor("", "");
        strings[6] = decryptWithDigestKey("", "");
        strings[7] = decryptWithDigestKey("", "");
        strings[8] = decodeXor("", "");
        strings[9] = decodeXor("", "");
        strings[10] = decodeXor("", "");
        strings[11] = decryptDes("", "");
        strings[12] = decodeXor("", "");
        strings[13] = decryptWithDigestKey("", "");
        strings[14] = decodeXor("", "");
        strings[15] = decryptWithDigestKey("", "");
        strings[16] = decodeXor("", "");
        strings[17] = decryptWithDigestKey("", "");
        strings[18] = decodeXor("", "");
        strings[19] = decryptDes("", "");
        strings[20] = decodeXor("", "");
        strings[21] = decryptDes("", "");
        strings[22] = decryptWithDigestKey("", "");
        strings[23] = decryptDes("", "");
        strings[24] = decryptDes("", "");
        strings[25] = decryptDes("", "");
        strings[26] = decryptDes("", "");
        strings[27] = decryptDes("", "");
    }

    /**
     * Returns true only when a new movement or interaction was issued.
     */
    private boolean walkToRoom() {
        if (toBoolean(Reachable.isWalkable(this.room.exitPoint) ? 1 : 0)) {
            // If already heading to the next room's destination, returns false so the same
            // destination is not set again.
            if (nonNull(Movement.getDestination()) && toBoolean(Movement.getDestination().equals(this.nextRoom.destination) ? 1 : 0)) {
                return false;
            }
            Movement.setDestination(this.nextRoom.destination);
            return true;
        }
        final TileObject targetObject = this.findTargetObject();
        if (isNull(targetObject)) {
            return false;
        }
        // Interacts only while the inherited localPlayer is neither moving nor animating, so a
        // running action is not cut short.
        if (isZero(this.localPlayer.isMoving() ? 1 : 0) && !toBoolean(this.localPlayer.isAnimating() ? 1 : 0)) {
            targetObject.interact(strings[11]);
            return true;
        }
        return false;
    }

    private static boolean greaterThan(int n, final int n2) {
        return n > n2;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        NPCs.getNearest(npc -> {
            return toBoolean(npc.hasAction(strings[16]) ? 1 : 0) && toBoolean(npc.getName().contains(strings[17]) ? 1 : 0);
        });
        // The setup comes only from the gear listed for RoomType.MUTTADILES.
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.MUTTADILES));
    }

    @Override
    public boolean executeStep() {
        // Looting comes before every other step, so drops are picked up before further fighting.
        if (toBoolean(this.collectLoot() ? 1 : 0)) {
            return true;
        }
        final Player localPlayer = Players.getLocal();
        // Used to measure ticks since the plugin's last attack.
        final int tickCount = Static.getClient().getTickCount();
        // Within one tile of the room destination, tries the object interaction; if no object is
        // found, it falls through.
        if (lessOrEqual(localPlayer.distanceTo(this.room.destination), 1) && toBoolean(this.interactWithObject() ? 1 : 0)) {
            return true;
        }
        final NPC nearest = NPCs.getNearest(npc -> {
            return toBoolean(npc.hasAction(strings[26]) ? 1 : 0) && toBoolean(npc.getName().contains(strings[27]) ? 1 : 0);
        });
        final NPC smallMuttadile = NPCs.getNearest(new int[] { smallMuttadileId });
        final NPC largeMuttadile = NPCs.getNearest(new int[] { largeMuttadileId });
        final NPC submergedMuttadile = NPCs.getNearest(new int[] { submergedMuttadileId });

        // With no form present, the step becomes leaving the room.
        if (isNull(smallMuttadile) && isNull(largeMuttadile) && isNull(submergedMuttadile)) {
            return this.walkToRoom();
        }
        // Looks for an item whose name contains strings[24] but not strings[25] and whose id is
        // not 28810. If none is held, a full inventory goes to the plugin's handler, and otherwise
        // the supply object is used.
        if (isZero(Inventory.contains(item -> {
            return toBoolean(item.getName().contains(strings[24]) ? 1 : 0) && isZero(item.getName().contains(strings[25]) ? 1 : 0) && notEqual(item.getId(), 28810);
        }) ? 1 : 0)) {
            if (toBoolean(Inventory.isFull() ? 1 : 0)) {
                this.plugin.handleFullInventory();
                return true;
            }
            final TileObject supplyObject = TileObjects.getNearest(tileObject -> {
                return toBoolean(tileObject.getName().contains(strings[22]) ? 1 : 0) && toBoolean(tileObject.hasAction(strings[23]) ? 1 : 0);
            });
            if (isNull(supplyObject)) {
                return false;
            }
            supplyObject.interact(strings[0]);
            return true;
        }
        else if (nonNull(nearest)) {
            // Entered when the player is already on a strings[1] target or attacked within the
            // last 2 ticks. For example, tick 100 with the last attack at 98 gives 2, which is not
            // greater than 2. Otherwise the nearest matching NPC is engaged below.
            if (nonNull(localPlayer.getInteracting()) && !isZero(localPlayer.getInteracting().getName().equals(strings[1]) ? 1 : 0)
                    || !greaterThan(tickCount - this.plugin.getLastAttackTick(), 2)) {
                // Reached with a gap over 2 only through the interacting case, which returns
                // without acting.
                if (greaterThan(tickCount - this.plugin.getLastAttackTick(), 2)) {
                    return false;
                }
                if (isNull(smallMuttadile)) {
                    return false;
                }
                if (nonNull(localPlayer.getInteracting()) && toBoolean(localPlayer.getInteracting().getName().equals(strings[3]) ? 1 : 0)) {
                    return false;
                }
                // health ratio of -1 means the health bar is not shown
                if (notEqual(smallMuttadile.getHealthRatio(), -1) && lessThan(smallMuttadile.getHealthRatio(), 60)) {
                    return false;
                }
                // Switches to the small form only when it is in melee reach.
                if (toBoolean(smallMuttadile.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation()) ? 1 : 0)) {
                    smallMuttadile.interact(strings[4]);
                    return true;
                }
                return false;
            }
            nearest.interact(strings[2]);
            return true;
        }
        else if (nonNull(smallMuttadile)) {
            // Does not re-issue the attack while already on a strings[5] target.
            if (nonNull(localPlayer.getInteracting()) && toBoolean(localPlayer.getInteracting().getName().equals(strings[5]) ? 1 : 0)) {
                return false;
            }
            smallMuttadile.interact(strings[6]);
            return true;
        }
        else {
            if (isNull(largeMuttadile)) {
                return false;
            }
            // Within 3 tiles of the large form, it first tries to step back.
            if (lessOrEqual(largeMuttadile.getWorldArea().distanceTo(localPlayer.getWorldLocation()), 3)) {
                // Candidates come from the square around the large form built by getSearchArea.
                final List<WorldPoint> searchTiles = this.getSearchArea(largeMuttadile).toWorldPointList();
                // farthest walkable tile within range, preferring ones close to the player
                final WorldPoint retreatTile = searchTiles.stream().filter(tile -> {
                    // Keeps walkable tiles less than 6 tiles from the large form.
                    return toBoolean(Reachable.isWalkable(tile) ? 1 : 0) && lessThan(largeMuttadile.getWorldArea().distanceTo(tile), 6);
                }).max(Comparator.comparingInt((WorldPoint tile) -> {
                    return largeMuttadile.getWorldArea().distanceTo(tile);
                }).thenComparingDouble(tile -> {
                    return -1.0F * tile.distanceToHypotenuse(localPlayer.getWorldLocation());
                })).orElse(null);
                // Moving takes this step; the attack waits for a later step.
                if (nonNull(retreatTile)) {
                    System.out.println("" + localPlayer.getWorldLocation() + largeMuttadile.getWorldLocation());
                    Movement.setDestination(retreatTile);
                    return true;
                }
            }
            // Skips the attack if already on a strings[7] target.
            if (nonNull(localPlayer.getInteracting()) && toBoolean(localPlayer.getInteracting().getName().equals(strings[7]) ? 1 : 0)) {
                return false;
            }

            largeMuttadile.interact(strings[8]);
            return true;
        }
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    /**
     * Builds a square that starts 5 tiles west and south of the NPC's location, with width used
     * for both sides. For example, a width of 3 gives a 13 by 13 area. A null NPC gives null.
     */
    private WorldArea getSearchArea(final NPC npc) {
        if (isNull(npc)) {
            return null;
        }
        final int margin = 5;
        return new WorldArea(npc.getWorldLocation().dx(-margin).dy(-margin), 2 * margin + npc.getWorldArea().getWidth(), 2 * margin + npc.getWorldArea().getWidth());
    }

    private static boolean nonNull(final Object o) {
        return o != null;
    }
}
