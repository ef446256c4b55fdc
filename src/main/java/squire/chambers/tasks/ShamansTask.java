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
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Shamans",
        priority = 10000,
        blocking = true)
public class ShamansTask extends SquireTask {

    private static String[] strings;

    private RoomPath chamber;
    private RoomPath target;
    private int roomIndex = -1;

    static {
        strings = new String[5];
        strings[0] = decryptDes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decodeXor("", "");
        strings[4] = decryptDes("", "");
    }

    @Inject
    protected ShamansTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public boolean isReadyToStart() {
        chamber = plugin.getCurrentRoom();
        roomIndex = plugin.getRoomIndex();
        target = plugin.getNextRoom();
        return chamber.template == RoomType.SHAMANS;
    }

    @Override
    public boolean executeStep() {
        return true;
    }

    private boolean walkOrInteract() {
        if (Reachable.isWalkable(chamber.exitPoint)) {

            if (Movement.getDestination() != null &&
                    Movement.getDestination().equals(target.destination)) {
                return false;
            }

            Movement.setDestination(target.destination);
            return true;

        } else {
            TileObject obj = findNearestObject();

            if (obj == null) {
                Movement.setDestination(chamber.origin.dx(16).dy(16));
                return true;
            }

            // idle
            if (!localPlayer.isMoving() && !localPlayer.isAnimating()) {
                obj.interact(strings[0]);
                return true;
            }
        }
        return false;
    }

    private TileObject findNearestObject() {
        return TileObjects.getNearest(object -> {
            return object.getName().equals(strings[1]) &&
                    object.hasAction(strings[2]) &&
                    chamber.contains(object);
        });
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public List<Prayer> getPrayers() {
        NPC shaman = NPCs.getNearest(npc -> {
            if (npc.getName().contains(strings[3]) && npc.hasAction(strings[4])) {
                return true;
            }
            return false;
        });

        if (shaman == null) {
            return null;
        }

        // long distance
        if (shaman.getWorldLocation().distanceTo(localPlayer) > 5) {
            return null;
        }

        // pray
        return Prayers.getOffensive();
    }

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

    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

}
