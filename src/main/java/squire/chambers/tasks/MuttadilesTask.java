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
    private RoomPath roomPath;
    private final int indexOne;
    private RoomPath otherPath;
    private final int indexThree;
    private static String[] strings;
    int startIndex = 0;
    private final int indexTwo;
    private int attackTicks;

    static {
        initStrings();
    }

    private static String decryptWithDigestKey(String value, String salt) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)),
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

    private static String decryptDes(String value, String salt) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(salt.getBytes(StandardCharsets.UTF_8)), 8),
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

    private static String decodeXor(String str, final String s) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        int n = 0;
        final char[] charArray2 = str.toCharArray();
        final int length = charArray2.length;
        int n2 = 0;
        while (lessThan(n2, length)) {
            sb.append((char) (charArray2[n2] ^ charArray[n % charArray.length]));
            ++n;
            ++n2;
        }
        return String.valueOf(sb);
    }

    @Inject
    protected MuttadilesTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
        indexOne = 7561;
        indexTwo = 7562;
        indexThree = 7563;
        attackTicks = -1;
    }

    @Override
    public List<Prayer> getPrayers() {
        final List<Prayer> list = new ArrayList<Prayer>();
        final Player localPlayer = Players.getLocal();
        final NPC nearest = NPCs.getNearest(indexTwo);
        final NPC nearest2 = NPCs.getNearest(indexThree);
        final NPC nearest3 = NPCs.getNearest(indexOne);

        if (isNull(nearest2) && isNull(nearest3) && isNull(nearest)) {
            return null;
        }

        Prayer prayer;
        if (nonNull(nearest) && toBoolean(nearest.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation()) ? 1 : 0)) {
            prayer = Prayer.PROTECT_FROM_MELEE;
        } else {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        }

        list.add(prayer);
        list.addAll(Prayers.getOffensive());
        return list;
    }

    private boolean collectLoot() {
        if (toBoolean(Inventory.isFull() ? 1 : 0)) {
            return false;
        }
        TileItem tileItem = TileItems.getNearest(tileItem1 -> {
            return toBoolean(tileItem1.getName().startsWith(strings[15]) ? 1 : 0) && toBoolean(roomPath.contains(tileItem1) ? 1 : 0) && toBoolean(Reachable.isInteractable(tileItem1) ? 1 : 0);
        });
        if (isZero(Inventory.contains(item -> {
            return item.getName().startsWith(strings[14]);
        }) ? 1 : 0)) {
            tileItem = TileItems.getNearest(tileItem3 -> {
                return toBoolean(tileItem3.getName().startsWith(strings[13]) ? 1 : 0) && toBoolean(roomPath.contains(tileItem3) ? 1 : 0) && toBoolean(Reachable.isInteractable(tileItem3) ? 1 : 0);
            });
        }
        if (isNull(tileItem)) {
            return false;
        }
        tileItem.interact(strings[12]);
        return true;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(tileObject -> {
            return toBoolean(tileObject.getName().equals(strings[20]) ? 1 : 0) && toBoolean(tileObject.hasAction(strings[21]) ? 1 : 0) && toBoolean(this.roomPath.contains(tileObject) ? 1 : 0);
        });
    }

    private boolean interactWithObject() {
        final TileObject nearest = TileObjects.getNearest(tileObject -> {
            return toBoolean(tileObject.getName().contains(strings[18]) ? 1 : 0) && toBoolean(tileObject.hasAction(strings[19]) ? 1 : 0);
        });
        if (isNull(nearest)) {
            System.out.println(strings[9]);
            return false;
        }
        nearest.interact(strings[10]);
        return true;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Override
    public boolean isReadyToStart() {
        this.roomPath = this.plugin.getCurrentRoom();
        this.attackTicks = this.plugin.getRoomIndex();
        this.otherPath = this.plugin.getNextRoom();
        return isSame(this.roomPath.template, RoomType.MUTTADILES);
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

    private boolean walkToRoom() {
        if (toBoolean(Reachable.isWalkable(this.roomPath.offsetPoint) ? 1 : 0)) {
            if (nonNull(Movement.getDestination()) && toBoolean(Movement.getDestination().equals(this.otherPath.destination) ? 1 : 0)) {
                return false;
            }
            Movement.setDestination(this.otherPath.destination);
            return true;
        }
        final TileObject targetObject = this.findTargetObject();
        if (isNull(targetObject)) {
            return false;
        }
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
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.MUTTADILES));
    }

    @Override
    public boolean executeStep() {
        if (toBoolean(this.collectLoot() ? 1 : 0)) {
            return true;
        }
        final Player localPlayer = Players.getLocal();
        final int tickCount = Static.getClient().getTickCount();
        if (lessOrEqual(localPlayer.distanceTo(this.roomPath.destination), 1) && toBoolean(this.interactWithObject() ? 1 : 0)) {
            return true;
        }
        final NPC nearest = NPCs.getNearest(npc -> {
            return toBoolean(npc.hasAction(strings[26]) ? 1 : 0) && toBoolean(npc.getName().contains(strings[27]) ? 1 : 0);
        });
        final NPC nearest2 = NPCs.getNearest(new int[] { 7562 });
        final NPC nearest3 = NPCs.getNearest(new int[] { 7563 });
        final NPC nearest4 = NPCs.getNearest(new int[] { 7561 });

        if (isNull(nearest2) && isNull(nearest3) && isNull(nearest4)) {
            return this.walkToRoom();
        }
        if (isZero(Inventory.contains(item -> {
            return toBoolean(item.getName().contains(strings[24]) ? 1 : 0) && isZero(item.getName().contains(strings[25]) ? 1 : 0) && notEqual(item.getId(), 28810);
        }) ? 1 : 0)) {
            if (toBoolean(Inventory.isFull() ? 1 : 0)) {
                this.plugin.handleFullInventory();
                return true;
            }
            final TileObject nearest5 = TileObjects.getNearest(tileObject -> {
                return toBoolean(tileObject.getName().contains(strings[22]) ? 1 : 0) && toBoolean(tileObject.hasAction(strings[23]) ? 1 : 0);
            });
            if (isNull(nearest5)) {
                return false;
            }
            nearest5.interact(strings[0]);
            return true;
        }
        else if (nonNull(nearest)) {
            if (nonNull(localPlayer.getInteracting()) && !isZero(localPlayer.getInteracting().getName().equals(strings[1]) ? 1 : 0)
                    || !greaterThan(tickCount - this.plugin.getLastAttackTick(), 2)) {
                if (greaterThan(tickCount - this.plugin.getLastAttackTick(), 2)) {
                    return false;
                }
                if (isNull(nearest2)) {
                    return false;
                }
                if (nonNull(localPlayer.getInteracting()) && toBoolean(localPlayer.getInteracting().getName().equals(strings[3]) ? 1 : 0)) {
                    return false;
                }
                // health ratio of -1 means the health bar is not shown
                if (notEqual(nearest2.getHealthRatio(), -1) && lessThan(nearest2.getHealthRatio(), 60)) {
                    return false;
                }
                if (toBoolean(nearest2.getWorldArea().isInMeleeDistance(localPlayer.getWorldLocation()) ? 1 : 0)) {
                    nearest2.interact(strings[4]);
                    return true;
                }
                return false;
            }
            nearest.interact(strings[2]);
            return true;
        }
        else if (nonNull(nearest2)) {
            if (nonNull(localPlayer.getInteracting()) && toBoolean(localPlayer.getInteracting().getName().equals(strings[5]) ? 1 : 0)) {
                return false;
            }
            nearest2.interact(strings[6]);
            return true;
        }
        else {
            if (isNull(nearest3)) {
                return false;
            }
            if (lessOrEqual(nearest3.getWorldArea().distanceTo(localPlayer.getWorldLocation()), 3)) {
                final List<WorldPoint> worldPointList = this.getSearchArea(nearest3).toWorldPointList();
                // farthest walkable tile within range, preferring ones close to the player
                final WorldPoint worldPoint = worldPointList.stream().filter(worldPoint2 -> {
                    return toBoolean(Reachable.isWalkable(worldPoint2) ? 1 : 0) && lessThan(nearest3.getWorldArea().distanceTo(worldPoint2), 6);
                }).max(Comparator.comparingInt((WorldPoint worldPoint3) -> {
                    return nearest3.getWorldArea().distanceTo(worldPoint3);
                }).thenComparingDouble(worldPoint4 -> {
                    return -1.0F * worldPoint4.distanceToHypotenuse(localPlayer.getWorldLocation());
                })).orElse(null);
                if (nonNull(worldPoint)) {
                    System.out.println("" + localPlayer.getWorldLocation() + nearest3.getWorldLocation());
                    Movement.setDestination(worldPoint);
                    return true;
                }
            }
            if (nonNull(localPlayer.getInteracting()) && toBoolean(localPlayer.getInteracting().getName().equals(strings[7]) ? 1 : 0)) {
                return false;
            }

            nearest3.interact(strings[8]);
            return true;
        }
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private WorldArea getSearchArea(final NPC npc) {
        if (isNull(npc)) {
            return null;
        }
        final int n = 5;
        return new WorldArea(npc.getWorldLocation().dx(-n).dy(-n), 2 * n + npc.getWorldArea().getWidth(), 2 * n + npc.getWorldArea().getWidth());
    }

    private static boolean nonNull(final Object o) {
        return o != null;
    }
}
