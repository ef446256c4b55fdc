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
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Finishing floor",
    priority = 10_000,
    blocking = true
)
public class FinishingFloorTask extends SquireTask
{
    @Override
    public boolean isReadyToStart()
    {
        if (isZero(RoomStateHelper.hasRaidStarted() ? 1 : 0)) {
            return constants[1] != 0;
        }

        room = plugin.getCurrentRoom();

        return isSame(room.template, RoomType.END) ? (constants[0] != 0) : (constants[1] != 0);
    }

    @Override
    public boolean executeStep()
    {
        // Find the nearest matching object whose name contains the lookup text
        TileObject object = TileObjects.getNearest(x -> isNonZero(x.getName().contains(lookupStrings[7]) ? 1
            : 0) && isNonZero(x.hasAction(new String[] { lookupStrings[8] }) ? 1 : 0) && isNonZero(
            room.contains(x) ? 1 : 0));

        // Matching object found and interactable
        if (isNotNull(object) && isNonZero(Reachable.isInteractable(object) ? 1 : 0)) {
            // If interact at the nearest object worked, advance
            if (isNonZero(interactNearestObject() ? 1 : 0)) {
                return constants[0] != 0;
            }

            // If shouldWalk is false, advance
            if (isZero(Movement.shouldWalk() ? 1 : 0)) { return constants[0] != 0; }

            // Interact with the object
            object.interact(lookupStrings[0]);

            return constants[0] != 0;
        }

        // Find the nearest matching object with the exact lookup name
        object = TileObjects.getNearest(x -> isNonZero(x.getName().equals(lookupStrings[5]) ? 1 : 0) && isNonZero(
            x.hasAction(new String[] { lookupStrings[6] }) ? 1 : 0) && isNonZero(room.contains(x) ? 1 : 0));

        // No matching object found
        if (isNull(object)) { return constants[1] != 0; }

        // Interact with the object
        object.interact(lookupStrings[1]);

        return constants[0] != 0;
    }

    protected boolean interactNearestObject()
    {
        // Find the nearest correct object
        TileObject object = TileObjects.getNearest(x -> isNonZero(x.getName()
                .equals(lookupStrings[3]) ? 1 : 0) && isNonZero(x.hasAction(new String[] { lookupStrings[4] }) ? 1
            : 0) && isNonZero(room.contains(x) ? 1 : 0));

        // No matching object found
        if (isNull(object)) { return constants[1] != 0; }

        // Skip while run energy is above the threshold
        if (isGreater(Movement.getRunEnergy(), constants[2])) { return constants[1] != 0; }

        // Interact with the object
        object.interact(lookupStrings[2]);

        return constants[0] != 0;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private RoomPath room;

    private static String[] lookupStrings;
    private static int[] constants;
    static {
        FinishingFloorTask.initConstants();
        FinishingFloorTask.initStrings();
    }

    private static void initStrings()
    {
        lookupStrings = new String[constants[10]];
        lookupStrings[constants[1]] = decryptWithKey("", "");
        lookupStrings[constants[0]] = decryptWithKey("", "");
        lookupStrings[constants[3]] = decodeXor("", "");
        lookupStrings[constants[4]] = decryptDes("", "");
        lookupStrings[constants[5]] = decryptDes("", "");
        lookupStrings[constants[6]] = decodeXor("", "");
        lookupStrings[constants[7]] = decryptDes("", "");
        lookupStrings[constants[8]] = decryptDes("", "");
        lookupStrings[constants[9]] = decryptWithKey("", "");
    }

    private static void initConstants()
    {
        constants = new int[11];
        constants[0] = " ".length();
        constants[1] = (0xd5 ^ 0xa6 ^ (0xec ^ 0x81)) & (0x3c ^ 0x52 ^ (0x71 ^ 0x1) ^ -" ".length());
        constants[2] = 0xa0 ^ 0x9c;
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0x7a ^ 0x7e;
        constants[6] = 6 + 61 - -60 + 45 ^ 6 + 124 - -25 + 14;
        constants[7] = 0x4 ^ 0x5c ^ (0x5a ^ 0x4);
        constants[8] = 0x26 ^ 0x21;
        constants[9] = 22 + 137 - 125 + 149 ^ 34 + 109 - -46 + 2;
        constants[10] = 0xbd ^ 0xa5 ^ (0x96 ^ 0x87);
    }

    // Base64-decodes and decrypts with DES, keyed by the first bytes of the key's digest
    private static String decryptDes(String encrypted, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes and decrypts, keyed by the key's digest
    private static String decryptWithKey(String message, String key)
    {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes and XORs each character with the repeating key
    private static String decodeXor(String s, String k)
    {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] ka = k.toCharArray();
        int j = constants[1];
        for (char c : s.toCharArray()) {
            sb.append((char) (c ^ ka[j++ % ka.length]));
        }
        return String.valueOf(sb);
    }

    private static boolean isNull(Object obj)
    {
        return obj == null;
    }

    private static boolean isNotNull(Object obj)
    {
        return obj != null;
    }

    private static boolean isNonZero(int number)
    {
        return number != 0;
    }

    private static boolean isSame(Object ref1, Object ref2)
    {
        return ref1 == ref2;
    }

    private static boolean isZero(int number)
    {
        return number == 0;
    }

    private static boolean isGreater(int number1, int number2)
    {
        return number1 > number2;
    }

    @Inject
    protected FinishingFloorTask(final SquireChambersPlugin plugin, final SquireChambersConfig config,
        final Client client)
    {
        super(plugin, config, client);
    }
}
