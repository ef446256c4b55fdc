package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Leave Raid", priority = 2147483545, blocking = true)
public class RaidLeaver extends ChambersBaseTask {

    private static String[] stringTable;
    private static int[] intTable;
    private final SquireChambersConfig config;
    private final SquireChambersPlugin plugin;

    static {
        initConstants();             // Initialize integer constants
        initStrings();               // Initialize string table
    }

    @Inject
    public RaidLeaver(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    private static String decryptDes(String data, String key) {
        try {
            // Derive the DES key from a digest of the key string, truncated to 8 bytes
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        // Only run if phase is GET_OUT (leaving the raid)
        if (notSame(RoomStateHelper.getPhase(), RoomStatus.GET_OUT)) {
            return false;
        }
        return runTaskLogic();           // Run main leave-raid logic
    }

    private static String decryptString(String data, String key) {
        try {
            // Key derived from a digest of the key string
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        stringTable = new String[intTable[6]]; // Initialize string table
        // Decrypt/XOR/Base64 decode the string table
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptString("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[4]] = xorDecode("", "");
        stringTable[intTable[5]] = decryptString("", "");
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    private static boolean lessThan(int i, int i1) {
        return i < i1;
    }

    @Override
    public boolean runTaskLogic() {
        // Do nothing unless the plugin reports it is active
        if (isZero(plugin.isActive() ? 1 : 0)) {
            return false;
        }
        // If dialog options are shown and the expected option is present, choose one
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0) && isNonZero(Dialog.hasOption(stringTable[intTable[0]]) ? 1 : 0)) {
            Dialog.chooseOption(stringTable[intTable[1]]);
            return true;
        }
        // Otherwise, find the nearest tile object with the expected name and action
        TileObject nearest = TileObjects.getNearest(object -> {
            if (isNonZero(((object.getName()).equals(stringTable[intTable[4]]) ? 1 : 0))) {
                return (isNonZero(object.hasAction(stringTable[intTable[5]]) ? 1 : 0) ? intTable[1] : intTable[0]) != 0;
            }
            return false;
        });
        if (isNull(nearest)) {
            // If no object is found, print a message and return false
            System.out.println(stringTable[intTable[2]]);
            return false;
        }
        // Interact with the found object
        nearest.interact(stringTable[intTable[3]]);
        return true;
    }

    private static boolean notSame(Object o, Object o1) {
        return o != o1;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static void initConstants() {
        intTable = new int[8]; // Store integer constants
        intTable[0] = (0x56 ^ 0x59) & ~(0xd ^ 2);
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = (0xa4 ^ 0xa0);
        intTable[5] = (0x31 ^ 0x53 ^ (0x5d ^ 0x3a));
        intTable[6] = (0x64 ^ 0x62);
        intTable[7] = (0x7e ^ 0x76);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }
}
