package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

public abstract class SquireTask extends Task {
    protected final Client client;
    protected Player localPlayer;

    protected Random random = new Random();

    private static String[] stringConstants;

    protected final SquireChambersConfig config;
    protected final SquireChambersPlugin plugin;

    protected static RaidLayout raidLayout;

    static {
        initStringConstants();
    }

    public abstract EquipmentSetup getEquipmentSetup();

    public abstract boolean isReadyToStart();

    public abstract List<Prayer> getPrayers();

    public abstract boolean executeStep();

    @Inject
    protected SquireTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        this.plugin = plugin;
        this.config = config;
        this.client = client;
    }

    public boolean run() {
        if (!this.client.isInInstancedRegion()) {
            return false;
        }
        if (this.config.pause()) {
            return false;
        }
        SquireTask.raidLayout = this.plugin.getRaidLayout();
        if (SquireTask.raidLayout == null) {
            return false;
        }
        this.localPlayer = Players.getLocal();
        if (this.localPlayer == null) {
            return false;
        }
        if (!this.isReadyToStart()) {
            return false;
        }
        this.flickPrayers();
        this.applyEquipmentSetup();
        return this.executeStep();
    }

    private void flickPrayers() {
        List<Prayer> prayers = this.getPrayers();
        if (prayers != null && !prayers.isEmpty() && Prayers.getPoints() > 0) {
            if (this.plugin.getRaidState().getCurrentActivity() == RoomType.VESPULA) {
                Prayers.flick(prayers, true);
                return;
            }
            Prayers.flick(prayers);
        } else {
            Prayers.disableAll();
        }
    }

    private void applyEquipmentSetup() {
        EquipmentSetup setup = this.getEquipmentSetup();
        if (setup == null) {
            return;
        }
        if (setup.isEquipped()) {
            return;
        }
        // Make room for the shield when the inventory is full
        if (Inventory.isFull() && Equipment.fromSlot(EquipmentInventorySlot.SHIELD) != null
                && setup.get(EquipmentInventorySlot.SHIELD) <= 0) {
            this.plugin.handleFullInventory();
        }
        Gear.swapTo(setup);
    }

    protected boolean collectItemById() {
        TileItem nearest = TileItems.getNearest(
                item -> item.getId() == 6573 && Reachable.isWalkable(item.getWorldLocation()));
        if (nearest == null) {
            return false;
        }
        if (Inventory.isFull()) {
            this.plugin.handleFullInventory();
            return true;
        }
        if (this.localPlayer.isMoving()) {
            return true;
        }
        nearest.interact(SquireTask.stringConstants[3]);
        return true;
    }

    protected boolean collectItemByName() {
        if (Inventory.contains(item -> item.getName().startsWith(SquireTask.stringConstants[4]))) {
            return false;
        }
        TileItem nearest = TileItems.getNearest(
                item -> item.getId() == 20996 && Reachable.isWalkable(item.getWorldLocation()));
        if (nearest == null) {
            return false;
        }
        if (Inventory.isFull()) {
            this.plugin.handleFullInventory();
            return true;
        }
        if (this.localPlayer.isMoving()) {
            return true;
        }
        nearest.interact(SquireTask.stringConstants[2]);
        return true;
    }

    protected boolean interactWithNearestObject(RoomPath path) {
        TileObject nearest = TileObjects.getNearest(object -> object.getName().equals(SquireTask.stringConstants[5])
                && object.hasAction(SquireTask.stringConstants[6])
                && path.contains(object));
        if (nearest == null) {
            return false;
        }
        if (Movement.getRunEnergy() > 60) {
            if (Movement.getRunEnergy() < 90 && nearest.distanceTo(this.localPlayer) < 6) {
                nearest.interact(SquireTask.stringConstants[0]);
                return true;
            }
            return false;
        }
        nearest.interact(SquireTask.stringConstants[1]);
        return true;
    }

    protected boolean isChamberEligible() {
        boolean roomsKnown = !SquireTask.raidLayout.getRooms().contains(RoomType.UNKNOWN_COMBAT)
                && !SquireTask.raidLayout.getRooms().contains(RoomType.UNKNOWN_PUZZLE);
        if (!roomsKnown) {
            return false;
        }
        List<RoomType> rooms = SquireTask.raidLayout.getRooms();
        List<RoomType> combatRooms = new ArrayList<>();
        List<RoomType> puzzleRooms = new ArrayList<>();

        for (int index = 0; index < rooms.size(); ++index) {
            RoomType room = rooms.get(index);
            if (room != RoomType.START && room != RoomType.SCAVENGERS && room != RoomType.FARMING) {
                if (room == RoomType.END) {
                    continue;
                }
                if (room.getType() == RoomCategory.COMBAT) {
                    combatRooms.add(room);
                }

                if (room.getType() == RoomCategory.PUZZLE) {
                    puzzleRooms.add(room);
                }
            }
        }

        if (!this.config.enableCrabs() && SquireTask.raidLayout.getRooms().contains(RoomType.CRABS)) {
            return false;
        }
        if (!this.config.enableIceDemon() && SquireTask.raidLayout.getRooms().contains(RoomType.ICE_DEMON)) {
            return false;
        }
        if (!this.config.enableThieving() && SquireTask.raidLayout.getRooms().contains(RoomType.THIEVING)) {
            return false;
        }
        if (!this.config.enableTightrope() && SquireTask.raidLayout.getRooms().contains(RoomType.TIGHTROPE)) {
            return false;
        }
        List<RoomType> allowedBosses = new ArrayList<>();
        if (this.config.enableVespula() && SquireTask.raidLayout.isScavengerPath()) {
            allowedBosses.add(RoomType.VESPULA);
        }

        if (this.config.enableVasa()) {
            allowedBosses.add(RoomType.VASA);
        }

        if (this.config.enableTekton()) {
            allowedBosses.add(RoomType.TEKTON);
        }

        if (this.config.enableMuttadiles()) {
            allowedBosses.add(RoomType.MUTTADILES);
        }

        if (this.config.enableGuardians()) {
            allowedBosses.add(RoomType.GUARDIANS);
        }

        return allowedBosses.containsAll(combatRooms) && combatRooms.size() == 3;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (int index = 0; index < length; ++index) {
            char c = chars[index];
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringConstants() {
        SquireTask.stringConstants = new String[7];
        SquireTask.stringConstants[0] = decodeXorString("", "");
        SquireTask.stringConstants[1] = decodeXorString("", "");
        SquireTask.stringConstants[2] = decodeXorString("", "");
        SquireTask.stringConstants[3] = decryptCipher("", "");
        SquireTask.stringConstants[4] = decodeXorString("", "");
        SquireTask.stringConstants[5] = decryptDes("", "");
        SquireTask.stringConstants[6] = decryptDes("", "");
    }
}
