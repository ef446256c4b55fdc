package squire.chambers.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public class ShamanStates {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SHAMAN_NEARBY = 1;
    public static final int STATE_MOVING = 2;
    public static final int STATE_FAR = 3;
    public static final int STATE_ADJACENT = 4;

    public static int getState() {

        NPC primaryNpc = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[2]));
        if (primaryNpc == null) {
            return STATE_IDLE;
        }
        NPC shamanNPC = NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[0]) && npc.hasAction(lookupStrings[1]));
        int shamanNearby = shamanNPC != null ? 1 : 0;
        if (shamanNPC != null) {
            System.out.print(""+shamanNPC.getHealthScale()+""+shamanNPC.getHealthRatio());
        }
        if (shamanNearby > 0 && primaryNpc.isMoving()) {
            return STATE_MOVING;
        }
        if (shamanNearby == 0 && primaryNpc.isMoving()) {
            return STATE_ADJACENT;
        }
        if (shamanNearby > 0 && !primaryNpc.isMoving()) {
            return STATE_FAR;
        }
        if (shamanNearby == 0 && !primaryNpc.isMoving()) {

            WorldPoint center = primaryNpc.getWorldArea().getCenter();
            TileObject nearbyObject = TileObjects
                    .getNearest(center, 29775);

            // object within three tiles of the NPC's area
            if (nearbyObject != null &&
                    primaryNpc.getWorldArea().distanceTo(nearbyObject) <= 3) {
                return STATE_ADJACENT;
            }


            return STATE_SHAMAN_NEARBY;
        }

        return STATE_IDLE;
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        initStringTable();
    }

    private static void initStringTable() {
        lookupStrings = new String[3];
        ShamanStates.lookupStrings[0] = decodeXorString("", "");
        ShamanStates.lookupStrings[1] = decryptDes("", "");
        ShamanStates.lookupStrings[2] = decryptDes("", "");
    }

    private static String[] lookupStrings;

    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        final char[] encodedChars = encoded.toCharArray();
        int index = 0;
        while (index < encodedChars.length) {
            final char c = encodedChars[index];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++index;
        }
        return String.valueOf(builder);
    }
}
