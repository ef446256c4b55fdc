package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Top Floor)", priority = 10000, blocking = true)
public class ScavengersTopFloorTask extends SquireTask {
    private static int[] constants;
    private RoomPath targetRoom;
    private RoomPath currentRoom;
    private static String[] labels;
    private int roomIndex = constants[0];

    static {
        initConstants();
        initLabels();
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    @Inject
    protected ScavengersTopFloorTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLessThan(int left, int right) {
        return left < right;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static String decryptDes(String ciphertext, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[2];
        while (isLessThan(index, length)) {
            char c = chars[index];
            stringBuilder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if (-(0xA2 ^ 0xA6) > 0) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    @Override
    public boolean executeStep() {
        if (isTrue(interactWithNearestObject(currentRoom) ? 1 : 0)) {
            return constants[1] != 0;
        }
        if (isZero(Movement.shouldWalk() ? 1 : 0)) {
            return constants[2] != 0;
        }
        if (isTrue(Reachable.isWalkable(currentRoom.exitPoint) ? 1 : 0)) {
            Movement.setDestination(targetRoom.destination);
            System.out.println(labels[constants[2]]);
            return constants[1] != 0;
        }
        if (isTrue(Reachable.isWalkable(currentRoom.destination) ? 1 : 0)) {
            Movement.setDestination(currentRoom.exitPoint);
            System.out.println(labels[constants[1]]);
            return constants[1] != 0;
        }
        return constants[2] != 0;
    }

    private static void initLabels() {
        labels = new String[constants[3]];
        labels[constants[2]] = decryptDes("", "");
        labels[constants[1]] = decryptXor("", "");
        labels[constants[4]] = decryptXor("", "");
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (0x8E ^ 0xB3) & ~(0x40 ^ 0x7D);
        constants[3] = "   ".length();
        constants[4] = "  ".length();
        constants[5] = 0x6F ^ 2 ^ (0xDC ^ 0xB4);
        constants[6] = 0x6A ^ 0x62;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    @Override
    public List<Prayer> getPrayers() {
        String[] names = new String[constants[1]];
        names[constants[2]] = labels[constants[4]];
        NPC npc = NPCs.getNearest(names);
        if (isNull(npc)) {
            return null;
        }
        if (isLessThan(localPlayer.distanceTo(npc), constants[5])) {
            return List.of(Prayer.PROTECT_FROM_MELEE);
        }
        return null;
    }

    @Override
    public boolean isReadyToStart() {
        if (isNotEqual(localPlayer.getPlane(), constants[3])) {
            return constants[2] != 0;
        }
        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        targetRoom = plugin.getNextRoom();
        int result;
        if (isSameObject(currentRoom.template, RoomType.SCAVENGERS)) {
            result = constants[1];
            "".length();
            if ((0x86 ^ 0x82) < "   ".length()) {
                return ((0x8B ^ 0xA4) & ~(0x40 ^ 0x6F) & 1) != 0;
            }
        } else {
            result = constants[2];
        }
        return (result & 1) != 0;
    }

    private static boolean isSameObject(Object left, Object right) {
        return left == right;
    }
}
