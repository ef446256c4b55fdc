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
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Tekton",
        priority = 10000,
        blocking = true,
        register = true
)
public class TektonTask extends SquireTask
{
    private int roomIndex = -1;
    private RoomPath nextRoom;
    private RoomPath room;

    @Override
    public boolean isReadyToStart()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();

        nextRoom = plugin.getNextRoom();
        return room.template == RoomType.TEKTON;
    }

    private WorldPoint findApproachTile()
    {
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(stringTable[10]));

        if (tekton == null) return null;

        WorldPoint worldPoint = tekton.getWorldLocation();

        System.out.println(tekton.getOrientation());

        switch (quantizeOrientation(tekton.getOrientation()))
        {
            case 0: { return worldPoint.dx(4).dy(3); }
            case 512: { return worldPoint.dx(3).dy(-1); }
            case 1024: { return  worldPoint.dx(-1).dy(0); }
            case 1536: { return worldPoint.dx(0).dy(4); }
        }


        return null;
    }

    private boolean tryToggleSpec()
    {
        if (Combat.getSpecEnergy() < 50) return false;

        Item specWeapon = EquipmentLoader.findSpecialWeapon();
        if (specWeapon == null) return false;

        boolean shouldUseSpec = specWeapon.getId() == Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();

        if (!shouldUseSpec) return false;

        if (Combat.isSpecEnabled()) return false;

        Combat.toggleSpec();
        return true;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        List<Prayer> prayers = new ArrayList<>();

        NPC tekton = NPCs.getNearest(x -> x.getName().contains(stringTable[14]));

        if (tekton == null) return null;

        List<Prayer> offensivePrayers = Prayers.getOffensive();

        //always pray meleee vs this room
        prayers.add(Prayer.PROTECT_FROM_MELEE);
        prayers.addAll(offensivePrayers);

        return prayers;
    }

    @Override
    public boolean executeStep()
    {
        if (collectItemById())
        {
            return true;
        }

        WorldPoint destTile = AttackPoint.TEKTON_START.resolve(room);

        TileObject door = TileObjects.getNearest(x -> x.getName().contains(stringTable[17]) && x.hasAction(stringTable[18]));



        if (!Reachable.isWalkable(destTile))
        {
            if (door == null)
                return approachOrInteractObject();


            door.interact(stringTable[0]);
            return true;
        }

        NPC tekton = NPCs.getNearest(x -> x.getName().contains(stringTable[16]));

        if (tekton == null) return approachOrInteractObject();

        ensureAttackStyle();


        if (tekton.getAnimation() == attackAnimationId || tekton.getAnimation() == 7478)
        {
            waitTicks += 1;
            System.out.println(waitTicks);

            if (waitTicks <= 1)
            {
                tekton.interact(stringTable[1]);
                return true;
            }
            else if (!config.flinchTekton())
            {
                Movement.setDestination(findRetreatTile());
                return true;
            }
            else if (waitTicks <= 2 && config.flinchTekton())
            {
                Movement.setDestination(localPlayer.getWorldArea().getMeleeTiles(client)
                        .stream()
                        .filter(x -> Reachable.isWalkable(x))
                .max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile)))
                        .orElse(null));
                return true;
            }

        }

        waitTicks = 0;

        if (tekton.isMoving() && tekton.getWorldArea().distanceTo(localPlayer) > 2)
        {
            WorldPoint psudoStart = AttackPoint.TEKTON_START.resolve(room);

            if (Projectiles.getNearest(x -> x.getId() == projectileId && WorldPoint.fromLocal(client, x.getTarget()).distanceTo(psudoStart) <= 1) != null) return false;

            Movement.setDestination(psudoStart);
            return true;
        }


        if (tekton.getPoseAnimation() == poseAnimationId)
        {
            if (door != null)
            {
                Movement.setDestination(findSafeTile());
                return true;
            }

            //find one walkable tile exactly four tiles away from tekton, closest to the start tile
            WorldPoint reachableStartTile = destTile.createWorldArea(5).toWorldPointList().stream()
                    .filter(x -> Reachable.isWalkable(x) && tekton.getWorldArea().distanceTo(x) == 4)
                    .min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(destTile))).orElse(null);

            if (reachableStartTile == null)
                return false;

            Movement.setDestination(reachableStartTile);
            return true;
        }

        tryToggleSpec();




        if (tekton.isMoving())
        {
            if (localPlayer.getInteracting() != null && localPlayer.getInteracting().equals(tekton))
                return false;

            tekton.interact(stringTable[2]);
            return true;
        }




        if (!config.flinchTekton())
        {
            WorldPoint approachTile = findApproachTile();
            if (approachTile == null) return false;

            if (getTektonTiles().contains(localPlayer.getWorldLocation()))
            {
                idleTicks = 0;
                flinchCount++;

                if (flinchCount == 1)
                {
                    tekton.interact(stringTable[3]);
                    return true;
                }

                Movement.setDestination(approachTile);
                return true;
            }
            else
            {
                flinchCount = 0;
            }

            WorldPoint retreatTile = findRetreatTile();

            if (localPlayer.isMoving()) return false;

            if (localPlayer.isMoving()) return false;

            Movement.setDestination((retreatTile));
            return true;
        }

        int flinchAnim = tekton.getAnimation();

        if (tekton.getWorldArea().getMeleeTiles(client).contains(localPlayer.getWorldLocation()))
        {
            System.out.println(stringTable[4]);
            stuckTicks = 0;
            Movement.setDestination(localPlayer.getWorldArea().getMeleeTiles(client)
                    .stream()
                    .filter(x -> Reachable.isWalkable(x))
                    .max(Comparator.comparingInt(tile -> tekton.getWorldArea().distanceTo(tile)))
                    .orElse(null));
            System.out.println(stringTable[5]);
            return true;
        }
        else
        {
            System.out.println("" + lastAnimation + "" + flinchAnim + "" + tekton.getAnimationFrame());
            if (tekton.getAnimation() != -1 && tekton.getAnimationFrame() >= 9 && stuckTicks > 0)
            {
                lastAnimation = tekton.getAnimation();

                tekton.interact(stringTable[6]);
            }
        }


        stuckTicks++;


        return true;
    }

    private boolean drinkStaminaIfLow(int threshold)
    {
        Item staminaPotion = Inventory.getFirst(x -> x.getName().startsWith(stringTable[15]));
        if (staminaPotion == null) return false;

        if (Movement.getRunEnergy() > threshold) return false;

        staminaPotion.interact(stringTable[7]);
        return true;
    }



    @Inject
    protected TektonTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    public int waitTicks;

    int spareCounter = 0;

    public void ensureAttackStyle()
    {
        if (getEquipmentSetup().isFullyEquipped() && Combat.getAttackStyle() != Combat.AttackStyle.THIRD)
            if (Equipment.contains(22978, 11889))
                Combat.setAttackStyle(Combat.AttackStyle.THIRD);
    }

    int idleTicks = 0;

    int flinchCount = 0;
    public final int poseAnimationId = 7473;
    public final int attackAnimationId = 7488;
    private int stuckTicks;

    private final int projectileId = 660;
    private int lastAnimation = -1;
    private WorldPoint findRetreatTile()
    {
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(stringTable[9]));

        if (tekton == null) return null;

        WorldPoint worldPoint = tekton.getWorldLocation();

        switch (quantizeOrientation(tekton.getOrientation()))
        {
            case 0: { return worldPoint.dx(3).dy(-1); }
            case 512: { return worldPoint.dx(-1).dy(0); }
            case 1024: { return worldPoint.dx(0).dy(4); }
            case 1536: { return worldPoint.dx(4).dy(3); }
        }


        return null;
    }
    private WorldPoint findSafeTile()
    {
        WorldPoint psudoStart = AttackPoint.TEKTON_START.resolve(room);
        List<WorldPoint> candidateTiles = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();

        List<Projectile> projectiles = Projectiles.getAll(projectileId);

        List<WorldPoint> off = new ArrayList<>();

        for (Projectile p : projectiles)
        {
            off.addAll(WorldPoint.fromLocal(client, p.getTarget()).createWorldArea(1).toWorldPointList());
        }


        return candidateTiles.stream()
                .filter(tile -> {
                    if (!Reachable.isWalkable(tile))
                        return false;

                    if (off.contains(tile))
                        return false;

                    return true;
                })
                .min(Comparator.comparingInt((WorldPoint tile) -> tile.distanceTo(localPlayer))
                        .thenComparingDouble(tile -> tile.distanceTo2DHypotenuse(psudoStart)))
                .orElse(null);
    }

    private static final int ORIENTATION_STEP = 512; // 2048 / 4
    private static final int ORIENTATION_EPSILON = 100;

    private boolean isWithinAngle(int orientation, int target, int epsilon)
    {
        if (target == 0)
        {
            // facing 0 wraps around the end of the orientation range
            return orientation > (2047 - epsilon) || orientation < epsilon;
        }
        else
        {
            return orientation >= (target - epsilon) && orientation <= (target + epsilon);
        }
    }

    private int quantizeOrientation(int orientation)
    {
        for (int i = 0; i < 4; i++)
        {
            if (isWithinAngle(orientation, i * ORIENTATION_STEP, ORIENTATION_EPSILON))
            {
                return i * ORIENTATION_STEP;
            }
        }

        return -1; // not aligned to any cardinal
    }

    private List<WorldPoint> getTektonTiles()
    {
        NPC tekton = NPCs.getNearest(x -> x.getName().contains(stringTable[11]));

        if (tekton == null) return null;

        WorldPoint worldPoint = tekton.getWorldLocation();

        return List.of(worldPoint.dx(4).dy(3), worldPoint.dx(3).dy(-1), worldPoint.dx(-1).dy(0), worldPoint.dx(0).dy(4));
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return Combat.getSpecEnergy() >= 50 && EquipmentLoader.withBestSpecialWeapon() != null
                ? EquipmentLoader.toSetup(EquipmentLoader.withBestSpecialWeapon())
                : EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.TEKTON));
    }

    private boolean approachOrInteractObject()
    {
        if (Reachable.isWalkable(room.exitPoint))
        {
            Movement.setDestination(nextRoom.destination);

            return true;
        }
        TileObject entrance = findTektonObject();

        if (entrance == null) return false;

        if (localPlayer.isMoving() || localPlayer.isAnimating()) return false;

        entrance.interact(stringTable[8]);
        return true;
    }

    private TileObject findTektonObject()
    {
        return TileObjects.getNearest(x -> x.getName().equals(stringTable[12]) && x.hasAction(stringTable[13]) && room.contains(x));
    }
    private static int[] intTable;
    private static String[] stringTable;

    static
    {
        initIntTable();
        initStringTable();
    }

    private static String decryptAes(String text, String key) {
        String decrypted;
        try {
            MessageDigest digest;
            SecretKeySpec keySpec;
            digest = MessageDigest.getInstance("");
            keySpec = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[7], keySpec);
            decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return decrypted;
    }

    private static String decryptDes(String text, String key) {
        String decrypted;
        try {
            MessageDigest digest;
            SecretKeySpec keySpec;

            digest = MessageDigest.getInstance("");
            keySpec = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[18]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[7], keySpec);
            decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);


        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return decrypted;
    }

    private static String decodeXor(String text, String key)
    {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : text.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static void initIntTable()
    {
        intTable = new int[31];
        intTable[0] = -1;
        intTable[1] = 660;
        intTable[2] = 0;
        intTable[3] = 7473;
        intTable[4] = 7488;
        intTable[5] = 1;
        intTable[6] = 7478;
        intTable[7] = 2;
        intTable[8] = 5;
        intTable[9] = 3;
        intTable[10] = 4;
        intTable[11] = 9;
        intTable[12] = 6;
        intTable[13] = 7;
        intTable[14] = 50;
        intTable[15] = 512;
        intTable[16] = 100;
        intTable[17] = 2047;
        intTable[18] = 8;
        intTable[19] = 22978;
        intTable[20] = 11889;
        intTable[21] = 10;
        intTable[22] = 11;
        intTable[23] = 12;
        intTable[24] = 13;
        intTable[25] = 14;
        intTable[26] = 15;
        intTable[27] = 16;
        intTable[28] = 17;
        intTable[29] = 18;
        intTable[30] = 19;
    }

    private static void initStringTable()
    {
        stringTable = new String[intTable[30]];
        stringTable[intTable[2]] = decryptAes("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[7]] = decryptDes("", "");
        stringTable[intTable[9]] = decryptAes("", "");
        stringTable[intTable[10]] = decodeXor("", "");
        stringTable[intTable[8]] = decodeXor("", "");
        stringTable[intTable[12]] = decryptAes("", "");
        stringTable[intTable[13]] = decryptAes("", "");
        stringTable[intTable[18]] = decodeXor("", "");
        stringTable[intTable[11]] = decryptAes("", "");
        stringTable[intTable[21]] = decryptDes("", "");
        stringTable[intTable[22]] = decodeXor("", "");
        stringTable[intTable[23]] = decryptAes("", "");
        stringTable[intTable[24]] = decryptDes("", "");
        stringTable[intTable[25]] = decryptDes("", "");
        stringTable[intTable[26]] = decryptAes("", "");
        stringTable[intTable[27]] = decryptDes("", "");
        stringTable[intTable[28]] = decryptDes("", "");
        stringTable[intTable[29]] = decryptDes("", "");
    }
}
