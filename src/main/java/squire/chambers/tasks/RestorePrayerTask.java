package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Restoring prayer", priority = 30000)
public class RestorePrayerTask extends Task {
    int waitTicks = numbers[0];
    private static String[] strings;
    private static int[] numbers;
    private final SquireChambersPlugin plugin;
    private final int flagValue;
    boolean done = numbers[0] != 0;

    static {
        initNumbers();
        initStrings();
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    // Decrypts a Base64 string using a key derived from a digest of the key string.
    private static String cipherDecode(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(RestorePrayerTask.numbers[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initNumbers() {
        (RestorePrayerTask.numbers = new int[8])[0] = (46 + 20 - -86 + 19 ^ 140 + 146 - 214 + 82)
                & (25 + 96 - 17 + 77 ^ 49 + 35 - -42 + 6 ^ -" ".length());
        RestorePrayerTask.numbers[1] = -(~0x414 & 0x4cd7) & (~0 & 0x5deb);
        RestorePrayerTask.numbers[2] = 0x2e ^ 0x2b;
        RestorePrayerTask.numbers[3] = "   ".length();
        RestorePrayerTask.numbers[4] = " ".length();
        RestorePrayerTask.numbers[5] = "  ".length();
        RestorePrayerTask.numbers[6] = 0 ^ 4;
        RestorePrayerTask.numbers[7] = 0x84 ^ 0xc3 ^ (0x7a ^ 0x35);
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static void initStrings() {
        (RestorePrayerTask.strings = new String[RestorePrayerTask.numbers[6]])[RestorePrayerTask.numbers[0]] = desDecode("", "");
        RestorePrayerTask.strings[RestorePrayerTask.numbers[4]] = cipherDecode("", "");
        RestorePrayerTask.strings[RestorePrayerTask.numbers[5]] = cipherDecode("", "");
        RestorePrayerTask.strings[RestorePrayerTask.numbers[3]] = desDecode("", "");
    }

    // Decrypts a Base64 string with DES, keyed by the first bytes of a digest of the key string.
    private static String desDecode(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), RestorePrayerTask.numbers[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RestorePrayerTask.numbers[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        if (isZero(this.plugin.shouldRestorePrayer() ? 1 : 0)) {
            return RestorePrayerTask.numbers[0] != 0;
        }
        if (isGreater(Prayers.getPoints(), RestorePrayerTask.numbers[2])) {
            return RestorePrayerTask.numbers[0] != 0;
        }
        if (isNonZero(this.plugin.getCurrentRoom().contains(Players.getLocal()) ? 1 : 0) && isPositive(Static.getClient().getVarbitValue(RestorePrayerTask.numbers[1])) && isSame(this.plugin.getCurrentRoom().getRoomType(), RoomType.VESPULA)) {
            return RestorePrayerTask.numbers[0] != 0;
        }
        final Item potion = Inventory.getFirst(item -> (isZero((item.getName().startsWith(RestorePrayerTask.strings[RestorePrayerTask.numbers[4]]) ? 1 : 0) | (item.getName().startsWith(RestorePrayerTask.strings[RestorePrayerTask.numbers[5]]) ? 1 : 0)) && !isNonZero(item.getName().startsWith(RestorePrayerTask.strings[RestorePrayerTask.numbers[3]]) ? 1 : 0)) ? ((0x5F ^ 0x2E ^ (0x5F ^ 0x2E ^ 91 + 28 - 63 + 52)) & ((0xCA ^ 0xBD) & ~(0xB6 ^ 0xAD) ^ (0x55 ^ 0x4D ^ 149 + 44 - 129 + 127) ^ -" ".length()) & 1) != 0 : RestorePrayerTask.numbers[4] != 0);
        if (isNull(potion)) {
            return RestorePrayerTask.numbers[0] != 0;
        }
        potion.interact(new String[] { RestorePrayerTask.strings[RestorePrayerTask.numbers[0]] });
        this.sleep(RestorePrayerTask.numbers[3]);
        return RestorePrayerTask.numbers[4] != 0;
    }

    @Inject
    public RestorePrayerTask(final SquireChambersPlugin plugin) {
        super();
        this.flagValue = RestorePrayerTask.numbers[1];
        this.plugin = plugin;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }
}
