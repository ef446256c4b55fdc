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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Tightrope", priority = 10_000, blocking = true)
public class TightropeTask extends SquireTask {

    // Encrypted string table, decrypted once when the class is loaded
    private static String[] strings;

    private final int timeoutTicks = 29742;
    private final int retryTicks = 7603;

    private RoomPath room;
    private RoomPath nextRoom;

    private int roomIndex = -1;

    static {
        strings = new String[32];
        strings[0] = decryptCipher("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptCipher("", "");
        strings[4] = decryptCipher("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptCipher("", "");
        strings[7] = decryptDes("", "");
        strings[8] = decryptXor("", "");
        strings[9] = decryptCipher("", "");
        strings[10] = decryptCipher("", "");
        strings[11] = decryptXor("", "");
        strings[12] = decryptCipher("", "");
        strings[13] = decryptXor("", "");
        strings[14] = decryptXor("", "");
        strings[15] = decryptCipher("", "");
        strings[16] = decryptDes("", "");
        strings[17] = decryptDes("", "");
        strings[18] = decryptXor("", "");
        strings[19] = decryptDes("", "");
        strings[20] = decryptCipher("", "");
        strings[21] = decryptDes("", "");
        strings[22] = decryptCipher("", "");
        strings[23] = decryptDes("", "");
        strings[24] = decryptDes("", "");
        strings[25] = decryptCipher("", "");
        strings[26] = decryptDes("", "");
        strings[27] = decryptXor("", "");
        strings[28] = decryptXor("", "");
        strings[29] = decryptCipher("", "");
        strings[30] = decryptCipher("", "");
        strings[31] = decryptDes("", "");
    }

    @Override
    public List<Prayer> getPrayers() {
        var prayers = new ArrayList<Prayer>();

        NPC firstNpc = NPCs.getNearest(strings[16]);
        NPC secondNpc = NPCs.getNearest(strings[17]);

        if (firstNpc == null && secondNpc == null) {
            return null;
        }

        NPC attacker = NPCs.getNearest(x -> x.getName().contains(strings[24]) && x.getInteracting() != null && x.getInteracting().equals(Players.getLocal()));

        Prayer prayer = Prayer.PROTECT_FROM_MISSILES;

        if (secondNpc != null || attacker != null && !attacker.getName().contains(strings[18])) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }

        var offensive = Prayers.getOffensive();

        prayers.add(prayer);
        prayers.addAll(offensive);

        return prayers;
    }

    @Override
    public boolean isReadyToStart()
    {
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        return room.template == RoomType.TIGHTROPE;
    }


    @Inject
    protected TightropeTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }


    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (config.tightropeBody()) {
            NPC firstNpc = NPCs.getNearest(strings[19]);
            NPC secondNpc = NPCs.getNearest(strings[20]);
            if (firstNpc != null && secondNpc == null) {
                int bodyId = EquipmentLoader.olmLeftHandSetup().get(EquipmentInventorySlot.BODY);
                return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.TIGHTROPE))
                        .derive(EquipmentInventorySlot.BODY, bodyId);
            }
        }
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.TIGHTROPE));
    }

    @Override
    public boolean executeStep() {
        TileObject tileObject = TileObjects.getNearest(x -> x.getName().contains(strings[30]) && x.hasAction(strings[31]));
        if (tileObject == null) {
            return walkToTightrope();
        }

        if (Inventory.contains(strings[0])) {
            if (Reachable.isInteractable(tileObject)) {
                tileObject.interact(strings[1]);
                return true;
            }

            TileObject fallbackObject = TileObjects.getNearest(x -> {
                return x.getName().contains(strings[28]) && x.hasAction(strings[29]);
            });
            if (fallbackObject != null) {
                fallbackObject.interact(strings[2]);
                return false;
            }
        }


        if (localPlayer.getInteracting() != null && localPlayer.getInteracting().getName().contains(strings[3]) && !localPlayer.getInteracting().isDead()) {
            return false;
        }

        NPC roomNpc = NPCs.getNearest(x -> x.getName().contains(strings[27]) && room.contains(x) && x.getInteracting() != null);
        if (roomNpc != null) {
            roomNpc.interact(strings[4]);
            return true;
        }

        NPC firstNpc = NPCs.getNearest(strings[5]);
        NPC secondNpc = NPCs.getNearest(strings[6]);

        if (secondNpc != null) {
            System.out.println(strings[7]);
            secondNpc.interact(strings[8]);
            return true;
        }

        if (firstNpc != null) {
            System.out.println(strings[9]);
            firstNpc.interact(strings[10]);
            return true;
        }

        TileObject nearbyObject = TileObjects.getNearest(strings[11]);
        if (nearbyObject != null && Reachable.isWalkable(nearbyObject.getWorldLocation())) {
            if (Inventory.isFull()) {
                plugin.handleFullInventory();
                return true;
            }

            nearbyObject.interact(strings[12]);
            System.out.println(strings[13]);
            return true;
        }

        TileObject lastObject = TileObjects.getNearest(x -> x.getName().contains(strings[25]) && x.hasAction(strings[26]));
        if (lastObject == null) {
            System.out.println(strings[14]);
            return false;
        }

        lastObject.interact(strings[15]);
        return true;
    }

    private boolean walkToTightrope() {
        if (Reachable.isWalkable(room.exitPoint)) {
            if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.destination)) {
                return false;
            }
            Movement.setDestination(nextRoom.destination);
            return true;
        }

        TileObject tightrope = findTightropeObject();
        if (tightrope == null) {
            return false;
        }

        if (localPlayer.isMoving() || localPlayer.isAnimating()) {
            return false;
        }

        tightrope.interact(strings[21]);
        return true;
    }

    private TileObject findTightropeObject() {
        return TileObjects.getNearest(x -> x.getName().equals(strings[22]) && x.hasAction(strings[23]) && room.contains(x));
    }

    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static String decryptCipher(String encoded, String key) {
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
