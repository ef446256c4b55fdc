package squire.chambers.tasks;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(name = "Withdrawing items", priority = 19000, blocking = true)
public class WithdrawItemsTask extends ChambersBaseTask {
    private final int widgetId = 0xF0000A;

    @Override
    public boolean runTaskLogic() {
        if (!isWaitingForLeader()) {
            return false;
        }

        if (!plugin.isWaitingForBank()) {
            return false;
        }

        TileObject ladder = TileObjects.getNearest(x -> x.getName().equals(stringTable[8]) && x.hasAction(stringTable[9]));
        if (ladder != null) {
            int distance = Players.getLocal().distanceTo(ladder);
            if (distance > 6) {
                Movement.setDestination(ladder.getWorldLocation());
                return true;
            }
        }

        if (Inventory.contains(21027)) {
            withdrawItem();
            return true;
        }

        if (getBankLoadout() == null) {
            Log.error(stringTable[0]);
            return false;
        }

        if (!getBankLoadout().needsToBank()) {
            if (!Bank.isOpen()) {
                plugin.setWaitingForBank(false);
                return false;
            }

            Bank.close();
            sleep(3);
            return true;
        }

        boolean result = BankLoadouts.withdrawWithRetries(getBankLoadout(), 5);
        if (!result) {
            Log.info(stringTable[1]);
            return false;
        }

        sleep(2);
        return true;
    }

    private boolean withdrawItem() {
        if (Inventory.contains(21027) == false) {
            return false;
        }
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }

        if (Dialog.isViewingOptions() &&
                Dialog.hasOption(stringTable[2]) &&
                Dialog.hasOption(stringTable[3])
        ) {
            Dialog.chooseOption(stringTable[4]);
            return true;
        }

        Widget widget = Widgets.get(240, 26, 0);
        if (nonNull(widget) && widget.isVisible() && widget.getText().contains(stringTable[5])) {
            Widget keypad = Widgets.get(240, 26);

            if (isNull(keypad)) {
                return false;
            }

            keypad.interact(stringTable[6]);
            return true;
        }

        // Packed widget id: group 240, child 10
        Widget bank = Static.getClient().getWidget(widgetId);

        if (nonNull(bank)) {
            bank.interact(1, 57, -1, widgetId);
            return true;
        }

        Item rope = Inventory.getFirst(21027);

        if (isNull(rope)) {
            return false;
        }

        rope.interact(stringTable[7]);
        return true;
    }

    private static String[] stringTable;

    static {
        initStringTable();
    }

    // Strings are decrypted once when the class is loaded
    private static void initStringTable() {
        stringTable = new String[10];
        stringTable[0] = decryptDes("", "");
        stringTable[1] = decryptWithKey("", "");
        stringTable[2] = decodeXor("", "");
        stringTable[3] = decodeXor("", "");
        stringTable[4] = decryptWithKey("", "");
        stringTable[5] = decodeXor("", "");
        stringTable[6] = decryptWithKey("", "");
        stringTable[7] = decodeXor("", "");
        stringTable[8] = decodeXor("", "");
        stringTable[9] = decryptWithKey("", "");
    }

    private static String decryptWithKey(String value, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String value, String key) {
        try {

            SecretKeySpec desKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(Cipher.DECRYPT_MODE, desKeySpec);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = 0;
        for (int i = 0, charsLength = value.toCharArray().length; i < charsLength; i++, j++) {
            char c = value.toCharArray()[i];

            stringBuilder.append((char) (c ^ keyChars[j % keyChars.length]));
        }

        return String.valueOf(stringBuilder);
    }

}
