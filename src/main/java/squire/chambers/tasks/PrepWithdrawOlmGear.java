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
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
        name = "Prep Withdraw Olm Gear",
        priority = 20999,
        blocking = true
)
public class PrepWithdrawOlmGear extends SquireChamberTask {
    // the raid's level stage (RoomStateHelper.getLevelStage) once the second floor is reached
    private final int requiredStage = 2;
    private static final String[] STRINGS;
    private static final int[] NUMBERS = new int[13];

    static {
        NUMBERS[1] = 2;
        NUMBERS[2] = 1;
        NUMBERS[3] = 271;
        NUMBERS[4] = 6;
        NUMBERS[5] = 3;
        NUMBERS[6] = 4;
        NUMBERS[7] = 5;
        NUMBERS[8] = 7;
        NUMBERS[9] = 8;
        NUMBERS[10] = 9;
        NUMBERS[11] = 10;
        NUMBERS[12] = 11;
        STRINGS = new String[NUMBERS[12]];
    }

    static {
        STRINGS[NUMBERS[0]] = decryptWithDigestKey("", "");
        STRINGS[NUMBERS[2]] = xorDecode("", "");
        STRINGS[NUMBERS[1]] = decryptDes("", "");
        STRINGS[NUMBERS[5]] = decryptDes("", "");
        STRINGS[NUMBERS[6]] = decryptDes("", "");
        STRINGS[NUMBERS[7]] = decryptDes("", "");
        STRINGS[NUMBERS[4]] = decryptDes("", "");
        STRINGS[NUMBERS[8]] = decryptWithDigestKey("", "");
        STRINGS[NUMBERS[9]] = decryptWithDigestKey("", "");
        STRINGS[NUMBERS[10]] = decryptWithDigestKey("", "");
        STRINGS[NUMBERS[11]] = decryptWithDigestKey("", "");
    }

    // Key is the digest of the key string; input is Base64
    private static String decryptWithDigestKey(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(NUMBERS[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isNotPositive(int arg) {
        return arg <= NUMBERS[0];
    }

    @Inject
    protected PrepWithdrawOlmGear(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    private static boolean isNull(Object arg) {
        return arg == null;
    }

    @Override
    public boolean checkEnabled() {
        if (!isAtLeast(Inventory.getFreeSlots(), getSpareSlots()) || isLess(RoomStateHelper.getLevelStage(), requiredStage)) return NUMBERS[0] != 0;

        System.out.println("" + Bank.Inventory.getAll().size());

        HashSet<Integer> missing = getMissingItemIds();
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.addAll(missing);

        int[] itemIds = new int[missing.size()];
        for (int i = NUMBERS[0]; isLess(i, itemIds.length); i++) {
            itemIds[i] = idList.get(i);
        }

        // Withdraw missing piece(s)
        List<Item> toWithdraw = Helpers.storage().getItemsById(itemIds);

        List<Item> matchingItems = Helpers.storage().getItemsMatching(candidate -> candidate.getName().startsWith(STRINGS[NUMBERS[11]]));
        List<Item> optionalItems = Helpers.storage().getItemsMatching(candidate -> candidate.getName().startsWith(STRINGS[NUMBERS[10]]));

        if (isZero(optionalItems.isEmpty() ? NUMBERS[2] : NUMBERS[0]) && isZero(Inventory.contains(candidate -> candidate.getName().startsWith(STRINGS[NUMBERS[9]])) ? NUMBERS[2] : NUMBERS[0]))
            toWithdraw.add(optionalItems.get(NUMBERS[0]));
        int needed = NUMBERS[1] - Inventory.getCount(candidate -> candidate.getName().startsWith(STRINGS[NUMBERS[8]]));
        for (Item item : matchingItems) {
            if (isNotPositive(needed)) break;
            if (isNull(item)) continue;
            toWithdraw.add(item);
            needed -= item.getQuantity();
        }
        if (isNonZero(toWithdraw.isEmpty() ? NUMBERS[2] : NUMBERS[0])) {
            if (isNonZero(!isNull(Movement.getDestination()) && Movement.getDestination().equals(Locations.destination) ? NUMBERS[2] : NUMBERS[0])) return NUMBERS[0] != 0;

            System.out.println(STRINGS[NUMBERS[0]]);
            Movement.setDestination(Locations.destination);
            return NUMBERS[2] != 0;
        }

        if (isNonZero(Helpers.isStorageOpen() ? NUMBERS[2] : NUMBERS[0])) {
            if (isNonZero(Inventory.isFull() ? NUMBERS[2] : NUMBERS[0]) && isNonZero(Helpers.storage().containsAny(itemIds) ? NUMBERS[2] : NUMBERS[0]))
                return NUMBERS[2] != 0;

            for (Item item : toWithdraw) {
                if (isNull(item)) continue;
                Widget bankItem = Widgets.get(NUMBERS[3], NUMBERS[4], item.getSlot());
                if (isNull(bankItem)) {
                    System.out.println(STRINGS[NUMBERS[2]]);
                    continue;
                }
                bankItem.interact(STRINGS[NUMBERS[1]]);
            }
            return NUMBERS[2] != 0;
        }

        TileObject target = TileObjects.getNearest(obj -> isNonZero(obj.getName().toLowerCase().contains(STRINGS[NUMBERS[7]]) ? NUMBERS[2] : NUMBERS[0]) && isNonZero(obj.hasAction(STRINGS[NUMBERS[4]]) ? NUMBERS[2] : NUMBERS[0]) && isNonZero(Reachable.isInteractable(obj) ? NUMBERS[2] : NUMBERS[0]));
        if (isNull(target)) {
            System.out.println(STRINGS[NUMBERS[5]]);
            return NUMBERS[0] != 0;
        }

        target.interact(STRINGS[NUMBERS[6]]);

        return NUMBERS[2] != 0;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = NUMBERS[0];

        for (char c : encoded.toCharArray()) {
            decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static boolean isZero(int value) {
        return value == NUMBERS[0];
    }

    private static String decryptDes(String encrypted, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), NUMBERS[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NUMBERS[1], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
