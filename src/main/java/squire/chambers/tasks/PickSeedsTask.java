package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pick Seeds", priority = 30000, blocking = true)
public class PickSeedsTask extends Task
{
    private static int[] numbers;
    private static String[] strings;
    private final SquireChambersPlugin plugin;

    private final SquireChambersConfig config;

    static
    {
        initNumbers();
        initStrings();
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = PickSeedsTask.numbers[1];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        for (int i = PickSeedsTask.numbers[1]; isLess(i, length); ++i) {
            decoded.append((char)(chars[i] ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            "".length();
            if (-(0xED ^ 0xB3) >= 0) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    @Inject
    public PickSeedsTask(final SquireChambersPlugin plugin, final SquireChambersConfig config) {
        super();
        this.plugin = plugin;
        this.config = config;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    protected int countOtherSeeds() {
        return Inventory.getCount(item -> item.getName().startsWith(PickSeedsTask.strings[PickSeedsTask.numbers[5]]));
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    protected int countSeeds() {
        return Inventory.getCount(item -> item.getName().startsWith(PickSeedsTask.strings[PickSeedsTask.numbers[0]]));
    }

    // Decrypts a Base64 string using a key derived from a digest of the key string.
    private static String cipherDecode(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(PickSeedsTask.numbers[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static void initNumbers() {
        (numbers = new int[7])[0] = " ".length();
        PickSeedsTask.numbers[1] = (0x3e ^ 0x1d) & ~(0x5d ^ 0x7e);
        PickSeedsTask.numbers[2] = -(~0x41ae & 0x6fef) & (~0 & 0x7fed);
        PickSeedsTask.numbers[3] = 0x5a ^ 0x5f;
        PickSeedsTask.numbers[4] = "   ".length();
        PickSeedsTask.numbers[5] = "  ".length();
        PickSeedsTask.numbers[6] = 0xad ^ 0xa9;
    }

    private static void initStrings() {
        (strings = new String[PickSeedsTask.numbers[6]])[PickSeedsTask.numbers[1]] = xorDecode("", "");
        PickSeedsTask.strings[PickSeedsTask.numbers[0]] = xorDecode("", "");
        PickSeedsTask.strings[PickSeedsTask.numbers[5]] = cipherDecode("", "");
        PickSeedsTask.strings[PickSeedsTask.numbers[4]] = cipherDecode("", "");
    }

    @Override
    public boolean run() {
        if (isGreater(Inventory.getCount(PickSeedsTask.numbers[0] != 0, PickSeedsTask.numbers[2]), PickSeedsTask.numbers[3])) {
            return PickSeedsTask.numbers[1] != 0;
        }
        if (isSame(RoomStateHelper.getPhase(), RoomStatus.REACHED_BOTTOM)) {
            return PickSeedsTask.numbers[1] != 0;
        }
        if (greaterOrEqual(this.countSeeds(), PickSeedsTask.numbers[4])) {
            return PickSeedsTask.numbers[1] != 0;
        }
        if (isNotNull(this.plugin.getCurrentRoom()) && !isZero(this.plugin.getCurrentRoom().contains(Players.getLocal()) ? 1 : 0)) {
            // Wait while a matching NPC is present in the room
            if (isNotNull(NPCs.getNearest(npc -> (isNonZero(npc.hasAction(new String[] { PickSeedsTask.strings[PickSeedsTask.numbers[4]] }) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().contains(npc) ? 1 : 0)) ? PickSeedsTask.numbers[0] != 0 : ((0x8A ^ 0xBE) & ~(0xA ^ 0x36) & 1) != 0))) {
                return PickSeedsTask.numbers[1] != 0;
            }
            final TileItem nearest = TileItems.getNearest(item -> (isEqual(item.getId(), PickSeedsTask.numbers[2]) && !isZero(Reachable.isInteractable(item) ? 1 : 0) && isNonZero(this.plugin.getCurrentRoom().contains(item) ? 1 : 0)) ? PickSeedsTask.numbers[0] != 0 : ((0xB3 ^ 0x93) & ~(0x8A ^ 0xAA) & 1) != 0);
            if (isNull(nearest)) {
                return PickSeedsTask.numbers[1] != 0;
            }
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                if (isZero(Inventory.contains(PickSeedsTask.numbers[2]) ? 1 : 0)) {
                    this.plugin.handleFullInventory();
                    "".length();
                    return PickSeedsTask.numbers[0] != 0;
                }
            }
            nearest.interact(new String[] { PickSeedsTask.strings[PickSeedsTask.numbers[1]] });
            return PickSeedsTask.numbers[0] != 0;
        }
        return PickSeedsTask.numbers[1] != 0;
    }

    private static boolean greaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
}
