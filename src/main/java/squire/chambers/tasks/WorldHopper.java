package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameState;
import net.runelite.api.World;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

@TaskDesc(name = "Hopping to different world", priority = 2147483548, blocking = true, register = true)
public class WorldHopper extends ChambersTask {
    private World previousWorld;
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];
        for (char c : encoded.toCharArray())
            sb.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        return String.valueOf(sb);
    }

    private static boolean notEquals(int i, int i1) {
        return i != i1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static void initConstants() {
        intTable = new int[11];
        intTable[0] = (0xdd ^ 0xad ^ (0xf3 ^ 0x86)) & (0xd6 ^ 0xa6 ^ (0x2f ^ 0x5a) ^ -" ".length());
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 0x4a ^ 0x4e;
        intTable[5] = 0xdb ^ 0xb9 ^ (0xde ^ 0x94);
        intTable[6] = (82 + 47 - 71 + 122 ^ 46 + 50 - 40 + 121);
        intTable[7] = 0xc2 ^ 0xc4;
        intTable[8] = (~0x423 & 0x67b);
        intTable[9] = (0x6e ^ 0x5f ^ (0x1b ^ 0x2d));
        intTable[10] = (8 ^ 0x2d ^ (0x25 ^ 8));
    }

    private World pickRandomWorld(World currentWorld) {
        String worldIds = super.config.worldsHopping();
        // Restrict to the configured world ids when the list is not empty
        if (isZero(worldIds.isEmpty() ? 1 : 0)) {
            String[] ids = worldIds.split(stringTable[intTable[7]]);
            return Worlds.getRandom(candidate -> ((notEquals(candidate.getId(), currentWorld.getId()) && isNonZero(Stream.of(ids).anyMatch(id -> String.valueOf(candidate.getId()).equals(id)) ? 1 : 0) ? intTable[1] : intTable[0]) & 1) != 0);
        }
        World randomWorld = Worlds.getRandom(candidate -> ((notEquals(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) && lessThan(candidate.getPlayerCount(), intTable[8]) ? intTable[1] : intTable[0]) & 1) != 0);
        // Fall back to looser filters while no world matches
        return (isNull(randomWorld) && isNull(randomWorld = Worlds.getRandom(candidate -> ((notEquals(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) && isNonZero(candidate.isMembers() ? 1 : 0) && isNonZero(Objects.equals(candidate.getLocation(), currentWorld.getLocation()) ? 1 : 0) ? intTable[1] : intTable[0]) & 1) != 0)) && isNull(randomWorld = Worlds.getRandom(candidate -> ((notEquals(candidate.getId(), currentWorld.getId()) && isNonZero(candidate.isNormal() ? 1 : 0) ? intTable[1] : intTable[0]) & 1) != 0))) ? null : randomWorld;
    }

    private static boolean notSame(Object o, Object o1) {
        return o != o1;
    }

    private static void initStrings() {
        stringTable = new String[intTable[9]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = decryptString("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptString("", "");
        stringTable[intTable[4]] = decryptString("", "");
        stringTable[intTable[6]] = decryptString("", "");
        stringTable[intTable[7]] = decryptDes("", "");
    }

    private static boolean lessThan(int i, int i1) {
        return i < i1;
    }

    private static String decryptString(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean nonNull(Object o) {
        return o != null;
    }

    @Inject
    public WorldHopper(SquireChambersPlugin plugin, SquireChambersConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean doTask() {
        if (isZero(this.config.enableHopping() ? 1 : 0))
            return intTable[0] != 0;
        if (notSame(Game.getState(), GameState.LOGGED_IN))
            return intTable[0] != 0;
        Log.info(stringTable[intTable[0]]);
        World currentWorld = Worlds.getCurrentWorld();
        if (isNull(currentWorld)) {
            Log.info(stringTable[intTable[1]]);
            return intTable[1] != 0;
        }
        if (nonNull(this.previousWorld) && notEquals(currentWorld.getId(), this.previousWorld.getId())) {
            Log.info(stringTable[intTable[2]]);
            return intTable[0] != 0;
        }
        World world = pickRandomWorld(currentWorld);
        if (isNull(world)) {
            Log.info(stringTable[intTable[3]]);
            return intTable[1] != 0;
        }
        if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
            Log.info(stringTable[intTable[4]]);
            Worlds.openHopper();
            return intTable[1] != 0;
        }
        this.previousWorld = currentWorld;
        sleep(intTable[5]);
        Worlds.hopTo(world);
        Log.info(stringTable[intTable[6]]);
        return intTable[1] != 0;
    }

    @Subscribe
    private void onGameTick(GameTick event) {
        if (isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0))
            this.previousWorld = Worlds.getCurrentWorld();
    }
}
