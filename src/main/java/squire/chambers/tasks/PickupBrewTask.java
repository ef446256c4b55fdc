package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Pickup Dropped Brew", priority = 30000, blocking = true)
public class PickupBrewTask extends Task
{
    private static final String[] STRINGS = new String[6];

    static
    {
        STRINGS[0] = xorDecode("", "");
        STRINGS[1] = decrypt("", "");
        STRINGS[2] = desDecrypt("", "");
        STRINGS[3] = decrypt("", "");
        STRINGS[4] = desDecrypt("", "");
        STRINGS[5] = desDecrypt("", "");
    }

    private final SquireChambersPlugin plugin;
    private final SquireChambersConfig config;

    @Inject
    public PickupBrewTask(SquireChambersPlugin plugin, SquireChambersConfig config)
    {
        this.plugin = plugin;
        this.config = config;
    }

    public boolean run()
    {
        if (!config.pickupBrews()) return false;
        if (!plugin.isInRaid()) return false;
        if (plugin.getRaidState().getCurrentActivity() == RoomType.SCAVENGERS) return false;
        if (plugin.getRaidState().getCurrentActivity() == RoomType.TIGHTROPE && !Inventory.contains(STRINGS[0])) return false;

        NPC vaspino = NPCs.getNearest(npc ->
                npc.hasAction(STRINGS[5]) &&
                        plugin.getRaidState().isNpcInRoom(npc)
        );
        if (vaspino != null) return false;

        if (Inventory.isFull())
            return false;

        if (plugin.getRaidState().getCurrentActivity() == RoomType.ICE_DEMON && plugin.getKindlingCount() < 54 + (100 - Skills.getLevel(Skill.WOODCUTTING)) / 5)
            return false;

        if (plugin.getRaidState().getCurrentActivity() == RoomType.THIEVING && plugin.getGrubCount() < 30 + (100 - Skills.getLevel(Skill.THIEVING)) / 10)
            return false;

        TileItem burnt = TileItems.getNearest(item ->
                item.getId() == 6573
                        && Reachable.isWalkable(item.getWorldLocation())
        );

        if (burnt != null)
            return false;

        TileItem brew = TileItems.getNearest(item ->
                item.getName().toLowerCase().contains(STRINGS[4])
                        && plugin.getRaidState().isItemInRoom(item)
                        && Reachable.isWalkable(item.getWorldLocation())
        );

        if (brew == null) return false;

        brew.interact(STRINGS[1]);
        return true;
    }

    protected int countBrews() {
        return Inventory.getCount(item -> item.getName().startsWith(STRINGS[3]));
    }

    protected int countBrewsAlt() {
        return Inventory.getCount(item -> item.getName().startsWith(STRINGS[2]));
    }

    // Base64-decodes the data and XORs it with the key, repeating the key as needed
    private static String xorDecode(String data, String key)
    {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray())
        {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decrypt(String data, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(String data, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
