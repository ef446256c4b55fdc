package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
    name = "Farming (Top Floor)",
    priority = 10_000,
    blocking = true
)
public class FarmingTopFloorTask extends SquireTask
{
    @Override
    public boolean isReadyToStart()
    {
        if (notEqual(localPlayer.getPlane(), constants[3])) { return constants[2] != 0; }

        currentRoom = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        targetRoom = plugin.getNextRoom();

        return isSame(currentRoom.template, RoomType.FARMING) ? (constants[1] != 0) : (constants[2] != 0);
    }

    @Override
    public boolean executeStep()
    {
        if (isNonZero(interactWithNearestObject(currentRoom) ? 1 : 0)) {
            // interactWithNearestObject has priority
            return constants[1] != 0;
        }

        // Offset point walkable: head for the target path's destination
        if (isNonZero(Reachable.isWalkable(currentRoom.exitPoint) ? 1 : 0)) {
            Movement.setDestination(targetRoom.destination);

            System.out.println(lookupStrings[0]);
            return constants[1] != 0;
        }

        // Destination walkable: head for the offset point
        if (isNonZero(Reachable.isWalkable(currentRoom.destination) ? 1 : 0)) {
            Movement.setDestination(currentRoom.exitPoint);

            System.out.println(lookupStrings[1]);
            return constants[1] != 0;
        }

        return constants[2] != 0;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        // Find NPC with lookupStrings[2] or null
        NPC npc = NPCs.getNearest(new String[] { lookupStrings[2] });

        // No NPC nearby, no prayer
        if (isNull(npc)) { return null; }

        // Protect from melee when the NPC is close
        return isLess(localPlayer.distanceTo(npc), constants[5]) ? List.of(Prayer.PROTECT_FROM_MELEE) : null;
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        return null;
    }

    private RoomPath currentRoom;
    private int roomIndex = -1;
    private RoomPath targetRoom;

    private static String[] lookupStrings;
    private static int[] constants;
    static {
        FarmingTopFloorTask.initConstants();
        FarmingTopFloorTask.initStrings();
    }

    private static void initStrings()
    {
        lookupStrings = new String[constants[3]];
        lookupStrings[constants[2]] = decodeXor("", "");
        lookupStrings[constants[1]] = decodeXor("", "");
        lookupStrings[constants[4]] = decodeXor("", "");
    }

    private static void initConstants()
    {
        constants = new int[6];
        constants[0] = -" ".length();
        constants[1] = " ".length();
        constants[2] = (0xf7 ^ 0xba) & ~(0xe0 ^ 0xad);
        constants[3] = "   ".length();
        constants[4] = "  ".length();
        constants[5] = 150 + 23 - 29 + 44 ^ 85 + 130 - 197 + 167;
    }

    // Base64-decodes and XORs each character with the repeating key
    private static String decodeXor(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[2];
        for (char c : encoded.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }
        return String.valueOf(sb);
    }

    private static boolean isNull(Object obj)
    {
        return obj == null;
    }

    private static boolean isNonZero(int number)
    {
        return number != 0;
    }

    private static boolean notEqual(int number1, int number2)
    {
        return number1 != number2;
    }

    private static boolean isLess(int number1, int number2)
    {
        return number1 < number2;
    }

    private static boolean isSame(Object ref1, Object ref2)
    {
        return ref1 == ref2;
    }

    @Inject
    protected FarmingTopFloorTask(final SquireChambersPlugin plugin, final SquireChambersConfig config,
        final Client client)
    {
        super(plugin, config, client);
    }
}
