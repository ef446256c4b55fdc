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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Prep Get Vials",
        priority = 21001,
        blocking = true
)
public class PrepGetVialsTask extends SquireChamberTask {

    @Inject
    protected PrepGetVialsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean checkEnabled() {

        if(countItemsC() > getEmptySlots()) {

            // drop at most 5 of the items that don't fit into the free slots
            int counter = 5;
            List<Item> items = Inventory.getAll(20800);
            for(int i=0; i<items.size(); i++) {

                if(isNonPositive(counter)) {
                    return true;
                }

                if(i >= getEmptySlots()) {
                    items.get(i).drop();
                    counter--;
                }
            }


            return true;

        } else if(countSupplies() >= getEmptySlots()) {
            return false;
        }

        if(countItemsC() > 0) {


            TileObject vialTrough = TileObjects.getNearest(tileObject -> tileObject.getName().contains(stringConstants[7]) && tileObject.hasAction(stringConstants[8]));


            if(isNull(vialTrough)) {
                System.out.println(stringConstants[0]);
                return false;
            }


            if (!isZero(localPlayer.isAnimating() ? 1 : 0) || isNonZero(localPlayer.isMoving() ? 1 : 0)) {
                System.out.println(stringConstants[1]);
                return true;
            }



            vialTrough.interact(stringConstants[2]);
            sleep(2);



            return true;

        }

        TileObject vialTrough = TileObjects.getNearest(tileObject -> tileObject.getName().contains(stringConstants[5]) && tileObject.hasAction(stringConstants[6]));

        if(isNull(vialTrough)) {
            return false;
        }


        if (!isZero(localPlayer.isAnimating() ? 1 : 0) || isNonZero(localPlayer.isMoving() ? 1 : 0)) {
            System.out.println(stringConstants[3]);
            return true;
        }



        vialTrough.interact(stringConstants[4]);



        return true;

    }



    private static int[] intConstants;

    private static String[] stringConstants;

    private static boolean isNonPositive(int n) {
        return n <= 0;
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[2];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = intConstants[2];
        while (isLessThan(i, length)) {
            builder.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
            "".length();
            if (" ".length() == "  ".length()) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isGreaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static void initIntConstants() {
        (PrepGetVialsTask.intConstants = new int[11])[0] = 0x57 ^ 0x52;
        PrepGetVialsTask.intConstants[1] = " ".length();
        PrepGetVialsTask.intConstants[2] = (0x3b ^ 0x2d) & ~(0xd ^ 0x1b);
        PrepGetVialsTask.intConstants[3] = -(~0x500 & 0x27a6) & (~0x18 & 0x73fd);
        PrepGetVialsTask.intConstants[4] = "  ".length();
        PrepGetVialsTask.intConstants[5] = "   ".length();
        PrepGetVialsTask.intConstants[6] = 0x48 ^ 0x4c;
        PrepGetVialsTask.intConstants[7] = 0x1d ^ 0x1b;
        PrepGetVialsTask.intConstants[8] = 0x60 ^ 0x39 ^ (0xf7 ^ 0xa9);
        PrepGetVialsTask.intConstants[9] = 0x28 ^ 0x20;
        PrepGetVialsTask.intConstants[10] = 0x9b ^ 0x92;
    }

    private static void initStringConstants() {
        (PrepGetVialsTask.stringConstants = new String[PrepGetVialsTask.intConstants[10]])[PrepGetVialsTask.intConstants[2]] = decryptDes("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[1]] = xorDecode("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[4]] = decryptDes("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[5]] = xorDecode("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[6]] = decryptDes("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[0]] = decryptWithDigestKey("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[7]] = decryptWithDigestKey("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[8]] = xorDecode("", "");
        PrepGetVialsTask.stringConstants[PrepGetVialsTask.intConstants[9]] = decryptDes("", "");
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), PrepGetVialsTask.intConstants[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PrepGetVialsTask.intConstants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(String encrypted, String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PrepGetVialsTask.intConstants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initIntConstants();
        initStringConstants();
    }
}
