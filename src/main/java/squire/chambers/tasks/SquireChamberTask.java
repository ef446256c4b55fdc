package squire.chambers.tasks;

import com.google.inject.Inject;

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
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

public abstract class SquireChamberTask extends SquireTask {
    protected RoomPath room;
    protected int roomIndex = constants[0];
    protected RoomPath nextRoom;
    protected int reservedSlots = constants[1];
    protected static int slotCapacity;
    private static String[] lookupStrings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
        slotCapacity = constants[10];
    }

    public abstract boolean checkEnabled();

    @Inject
    protected SquireChamberTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean executeStep() {
        return checkEnabled();
    }

    @Override
    public boolean isReadyToStart() {
        if (isDifferent(this.localPlayer.getPlane(), constants[4])) return false;
        room = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        nextRoom = plugin.getNextRoom();
        Locations.set(room, nextRoom);
        return isSame(room.template, RoomType.FARMING);
    }

    // Inventory capacity minus missing gear and a fixed number of kept slots
    protected int getEmptySlots() {
        return constants[2] - getMissingItemIds().size() - constants[3] - constants[4];
    }

    @Override
    public List<Prayer> getPrayers() {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        if (isNotNull(plugin.getSpecialSetup())) {
            return plugin.getSpecialSetup();
        }
        return plugin.getRangedSetup();
    }

    protected HashSet<Integer> getMissingItemIds() {
        EquipmentSetup rightHandSetup = plugin.getOlmRightHandSetup();
        EquipmentSetup rangedSetup = plugin.getRangedSetup();
        EquipmentSetup leftHandSetup = plugin.getOlmLeftHandSetup();
        EquipmentSetup specialSetup = plugin.getSpecialSetup();
        HashSet<Integer> neededIds = new HashSet<>();
        neededIds.addAll(toList(rangedSetup.getIds()));
        neededIds.addAll(toList(rightHandSetup.getIds()));
        neededIds.addAll(toList(leftHandSetup.getIds()));
        if (isNotNull(specialSetup)) {
            neededIds.addAll(toList(specialSetup.getIds()));
        }
        List<Item> equipped = Equipment.getAll();
        HashSet<Integer> equippedIds = new HashSet<>();
        for (Item item : equipped) {
            if (isNull(item)) continue;
            equippedIds.add(item.getId());
        }
        neededIds.removeAll(equippedIds);
        neededIds.remove(constants[0]);
        neededIds.remove(constants[5]);
        return neededIds;
    }

    protected int countNamedItems() {
        return Inventory.getCount(i -> i.getName().startsWith(lookupStrings[constants[5]]));
    }

    protected int countItemsA() {
        int[] ids = new int[constants[3]];
        ids[constants[5]] = constants[8];
        return Inventory.getCount(ids);
    }

    protected int countItemsB() {
        int[] ids = new int[constants[3]];
        ids[constants[5]] = constants[9];
        return Inventory.getCount(ids);
    }

    protected int countItemsC() {
        int[] ids = new int[constants[3]];
        ids[constants[5]] = constants[6];
        return Inventory.getCount(ids);
    }

    protected int countItemsD() {
        int[] ids = new int[constants[3]];
        ids[constants[5]] = constants[7];
        return Inventory.getCount(ids);
    }

    protected int countNamedItemsAlt() {
        return Inventory.getCount(i -> i.getName().startsWith(lookupStrings[constants[3]]));
    }

    protected int countCombinedItems() {
        return this.countItemsA() + this.countItemsB();
    }

    protected int countSupplies() {
        return this.countItemsD() + this.countNamedItemsAlt() + this.countNamedItems();
    }

    protected int getSpareSlots() {
        return getEmptySlots() - reservedSlots;
    }

    private List<Integer> toList(int[] intArray) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int n : intArray) {
            list.add(n);
        }
        return list;
    }

    private static boolean isDifferent(int first, int second) {
        return first != second;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Decrypts a Base64 DES string with a key derived from the digest of the second argument
    private static String decryptDes(String encrypted, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[4], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        lookupStrings = new String[constants[4]];
        SquireChamberTask.lookupStrings[constants[5]] = SquireChamberTask.decryptDes("", "");
        SquireChamberTask.lookupStrings[constants[3]] = SquireChamberTask.decodeXor("", "");
    }

    // Decodes a Base64 string and XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[5];
        for (char c : encoded.toCharArray()) {
            stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(stringBuilder);
    }

    private static void initConstants() {
        constants = new int[12];
        SquireChamberTask.constants[0] = -" ".length();
        SquireChamberTask.constants[1] = "   ".length();
        SquireChamberTask.constants[2] = 0x93 ^ 0x8f;
        SquireChamberTask.constants[3] = " ".length();
        SquireChamberTask.constants[4] = "  ".length();
        SquireChamberTask.constants[5] = (0x5d ^ 0xa) & ~(0x1c ^ 0x4b);
        SquireChamberTask.constants[6] = -(62 + 85 - 16 + 52) & (~0x2a09 & 0x7bff);
        SquireChamberTask.constants[7] = -(~0x6912 & 0x6b3b) & (~0x402 & 0x576b);
        SquireChamberTask.constants[8] = ~0x2450 & 0x75fc;
        SquireChamberTask.constants[9] = -(~0x1080 & 0x3ed5) & (~0 & 0x7fff);
        SquireChamberTask.constants[10] = ~0xa84 & 0x7fbf;
        SquireChamberTask.constants[11] = 0xb ^ 0x5a ^ (0xf0 ^ 0xa9);
    }
}
