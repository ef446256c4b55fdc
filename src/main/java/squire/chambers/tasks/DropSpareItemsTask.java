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
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping spare items", priority = 30000)
public class DropSpareItemsTask extends Task {
    private static final String ITEM_ACTION = decrypt("", "");
    private static final String NAME_PREFIX = decrypt("", "");
    private static final String REQUIRED_ACTION = decrypt("", "");

    private final SquireChambersPlugin plugin;

    int counter = 0;
    boolean toggled = false;

    @Inject
    public DropSpareItemsTask(SquireChambersPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        if (!RoomStateHelper.isFirstBitSet() || !RoomStateHelper.hasRaidStarted()) {
            return false;
        }

        Player local = Players.getLocal();

        if (local == null) {
            return false;
        }

        RoomPath roomPath = plugin.getCurrentRoom();
        if (plugin.getCurrentRoom() == null || !plugin.getCurrentRoom().contains(local)) {
            return false;
        }

        if (Inventory.contains(229)) {
            Inventory.dropAll(229);
            return true;
        }

        if (Inventory.contains(590)) {
            if (roomPath.getTemplate() != RoomType.ICE_DEMON) {
                Inventory.dropAll(590);
                return true;
            }
            if (54 - plugin.getKindlingCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                Inventory.dropAll(590);
                return true;
            }
        }

        if (Inventory.contains(20799) && roomPath.getTemplate() != RoomType.ICE_DEMON) {
            Inventory.dropAll(20799);
            return true;
        }

        if (Inventory.contains(1351)) {
            if (roomPath.getTemplate() != RoomType.ICE_DEMON && roomPath.getTemplate() != RoomType.MUTTADILES) {
                Inventory.dropAll(1351);
                return true;
            }
            if (roomPath.getTemplate() == RoomType.ICE_DEMON && 54 - plugin.getKindlingCount() + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5 <= 0) {
                Inventory.dropAll(1351);
                return true;
            }
        }

        if (Inventory.contains(20885) && roomPath.getTemplate() != RoomType.THIEVING) {
            Inventory.dropAll(20885);
            return true;
        }

        if (Inventory.contains(20995, 20994, 20993)) {
            Inventory.dropAll(20995, 20994, 20993);
            return true;
        }

        if (Inventory.contains(20906, 20903) && roomPath.getTemplate() != RoomType.END) {
            Inventory.dropAll(20906, 20903);
            return true;
        }

        if (Inventory.contains(2347) && roomPath.getTemplate() != RoomType.CRABS) {
            Inventory.dropAll(2347);
            return true;
        }

        return false;
    }

    protected boolean interactFirstMatch() {
        Item item = Inventory.getFirst(i -> i.getName().startsWith(NAME_PREFIX) && i.hasAction(REQUIRED_ACTION));
        if (item == null) {
            return false;
        }
        item.interact(ITEM_ACTION);
        sleep(2);
        return true;
    }

    private static String decrypt(String encrypted, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] keyBytesMd5 = md5.digest(keyBytes);
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(keyBytesMd5, 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] encryptedBytes = Base64.getDecoder()
                    .decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
