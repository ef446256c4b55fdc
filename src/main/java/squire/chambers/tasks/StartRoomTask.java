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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Start room", priority = 10_000, blocking = true)
public class StartRoomTask extends SquireTask {
    private static int[] CONSTANTS;

    private static String[] STRINGS;

    static {
        initConstants();
        initStrings();
    }

    private RoomPath currentRoom;

    private RoomPath targetRoom;

    private int roomIndex = CONSTANTS[0];

    @Inject
    protected StartRoomTask(SquireChambersPlugin parent, SquireChambersConfig config, Client client) {
        super(parent, config, client);
    }

    @Override
    public boolean isReadyToStart() {
        if (isTrue(RoomStateHelper.hasRaidStarted() ? 1 : 0)) {
            currentRoom = plugin.getCurrentRoom();
            roomIndex = plugin.getRoomIndex();
            targetRoom = plugin.getNextRoom();
            return isSame(currentRoom.template, RoomType.START) ? CONSTANTS[1] != 0 : CONSTANTS[2] != 0;
        }
        return CONSTANTS[2] != 0;
    }

    @Override
    public boolean executeStep() {
        if (isTrue(Reachable.isWalkable(currentRoom.exitPoint) ? 1 : 0)) {
            Movement.setDestination(targetRoom.destination);
            return CONSTANTS[1] != 0;
        }
        if (isFalse(Tabs.isOpen(Tab.INVENTORY) ? 1 : 0)) {
            Tabs.open(Tab.INVENTORY);
        }
        final TileObject traversal = TileObjects.getNearest(object -> {
            if (isTrue(object.getName().equals(STRINGS[CONSTANTS[1]]) ? 1 : 0)
                    && isTrue(object.hasAction(STRINGS[CONSTANTS[3]]) ? 1 : 0)
                    && isTrue(currentRoom.contains(object) ? 1 : 0))
                return CONSTANTS[1] != 0;
            return CONSTANTS[2] != 0;
        });
        if (isNull(traversal))
            return CONSTANTS[2] != 0;
        traversal.interact(STRINGS[CONSTANTS[2]]);
        return CONSTANTS[1] != 0;
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    private static boolean isTrue(final int arg) {
        return arg != 0;
    }

    private static boolean isFalse(final int arg) {
        return arg == 0;
    }

    private static boolean isSame(final Object arg1, final Object arg2) {
        return arg1 == arg2;
    }

    private static boolean isNull(final Object arg) {
        return arg == null;
    }

    // DES decryption of a Base64 string with a key derived from the digest of the given key
    private static String decryptDes(final String encoded, final String key) {
        try {
            final MessageDigest digest = MessageDigest
                    .getInstance("");
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(
                    digest.digest(key.getBytes(StandardCharsets.UTF_8)),
                    CONSTANTS[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CONSTANTS[3], keySpec);
            return new String(cipher.doFinal(Base64
                    .getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the text and XORs it with the characters of the key
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = CONSTANTS[2];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        for (int i = CONSTANTS[2]; isLess(i, length); i++, keyIndex++) {
            final char c = chars[i];
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(decoded);
    }

    // Decrypts a Base64 string with a key made from the digest of the given key
    private static String decryptWithDigestKey(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(CONSTANTS[3], secretKey);
            return new String(cipher.doFinal(Base64
                    .getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(int arg1, int arg2) {
        return arg1 < arg2;
    }

    private static void initConstants() {
        CONSTANTS = new int[6];
        CONSTANTS[1] = 1;
        CONSTANTS[2] = 0;
        CONSTANTS[3] = 2;
        CONSTANTS[4] = 3;
        CONSTANTS[0] = -1;
        CONSTANTS[5] = 8;
    }

    private static void initStrings() {
        STRINGS = new String[CONSTANTS[4]];
        STRINGS[CONSTANTS[2]] = decryptDes(
                "",
                "");
        STRINGS[CONSTANTS[1]] = decodeXor(
                "",
                "");
        STRINGS[CONSTANTS[3]] = decryptWithDigestKey(
                "",
                "");
    }

}
