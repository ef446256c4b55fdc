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
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Making party", priority = Integer.MAX_VALUE - 100, blocking = true)
public class MakingPartyTask extends ChambersTask {
    private final SquireChambersPlugin chambersPlugin;
    private static String[] strings;

    private final SquireChambersConfig chambersConfig;

    static {
        loadStrings();
    }

    @Inject
    public MakingPartyTask(SquireChambersPlugin chambersPlugin, SquireChambersConfig chambersConfig) {
        this.chambersPlugin = chambersPlugin;
        this.chambersConfig = chambersConfig;
    }

    private static void loadStrings() {
        strings = new String[7];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptWithHashedKey("", "");
        strings[3] = decryptWithHashedKey("", "");
        strings[4] = decryptDes("", "");
        strings[5] = decryptWithHashedKey("", "");
        strings[6] = xorDecode("", "");
    }

    @Override
    public boolean doTask() {
        if (RoomStateHelper.hasVarpSet()) {
            return false;
        }

        Widget widget = Widgets.get(499, child -> child.hasAction(strings[6]));
        if (widget != null) {
            widget.interact(strings[0]);
            return false;
        }

        TileObjects.getNearest(startPoint, object -> object.getName().equals(strings[4]) && object.hasAction(strings[5]));

        TileObject tileObject = TileObjects.getNearest(startPoint, object -> object.getName().equals(strings[2]) && object.hasAction(strings[3]));
        if (tileObject == null) {
            return false;
        }

        tileObject.interact(strings[1]);
        return true;
    }

    // Base64-decodes the input and XORs it with the repeated key characters
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }

    // Decrypts Base64 input with a key derived from the digest of the given key string
    private static String decryptWithHashedKey(String encoded, String key) {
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

    // Decrypts Base64 input with DES, keyed by the first 8 bytes of the key string's digest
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
