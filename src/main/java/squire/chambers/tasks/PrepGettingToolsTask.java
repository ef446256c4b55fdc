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

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Prep Getting Tools", priority = 21003, blocking = true)
public class PrepGettingToolsTask extends SquireChamberTask
{
    private final int itemId = 29742;
    private final int interval;

    @Override
    public boolean checkEnabled()
    {
        if (countNamedItems() >= reservedSlots) {
            return false;
        }

        // Nothing to fetch when the three items are already carried.
        if (Inventory.contains(5343) && Inventory.contains(952) && Inventory.contains(20909)) {
                return false;
        }

        TileObject tools = TileObjects.getNearest(29771);
        if (tools == null) {
            // Walk towards the tool object when it isn't nearby.
            System.out.println(strings[0]);
            Movement.setDestination(Locations.basePoint.dx(15).dy(15));
            return true;
        }

        if (!Inventory.contains(5343)) {
            System.out.println(strings[1]);
            tools.interact(strings[2]);
            return true;
        }

        if (!Inventory.contains(20909)) {
            System.out.println(strings[3]);
            tools.interact(strings[4]);
            return true;
        }

        System.out.println(strings[5]);
        tools.interact(strings[6]);
        return true;
    }

    private static String[] strings;

    private static String decryptAes(String ciphertext, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptDes(String ciphertext, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(result);
    }

    private static void initStrings() {
        strings = new String[7];

        strings[0] = decryptAes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptAes("", "");
        strings[4] = decryptAes("", "");
        strings[5] = decryptXor("", "");
        strings[6] = decryptXor("", "");
    }

    static {
        initStrings();
    }


    @Inject
    protected PrepGettingToolsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
    {
        super(plugin, config, client);
        interval = 7603;
    }
}
