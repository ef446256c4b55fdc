/*
 * Runs the guardian room one step per call. isReadyToStart caches the current room, its index and
 * the next room from the plugin, and accepts only a GUARDIANS template. When no matching NPC is
 * visible, executeStep hands off to moveToGuardian, which uses a room object or leaves toward the
 * next room. Otherwise it walks to a melee tile of a safe area built around the matching NPCs,
 * then steps next to the NPC and interacts at a limited rate. All names and actions used for
 * matching are read from the strings table, which the static initializer fills once.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Guardians", priority = 10000, blocking = true)
public class GuardiansTask extends SquireTask
{
    /**
     * Snapshot set by isReadyToStart. moveToGuardian and findTargetObject read it, so
     * isReadyToStart must run before they do.
     */
    private RoomPath room;

    /**
     * Counts consecutive steps spent within one tile of the approach point. It is reset to 0
     * whenever the player is farther away.
     */
    int approachTicks = 0;

    /**
     * Tick of the last NPC interaction. A new interaction happens only after more than 4 ticks
     * have passed since this one.
     */
    int lastInteractTick = 0;

    private RoomPath nextRoom;

    private int roomIndex = -1;

    /**
     * Thirteen entries filled by initStrings. Each use reads a fixed index, for example 11 and 12
     * for the name and action matched in executeStep.
     */
    private static String[] strings;

    /**
     * Runs once at class load, so strings is filled before any instance method indexes it.
     */
    static
    {
        initStrings();
    }

    @Override
    public boolean executeStep()
    {
        // Picks the nearest NPC whose name contains strings[11] and which offers the action
        // strings[12].
        final NPC guardian = NPCs.getNearest(npc -> npc.getName()
                .contains(strings[11]) && npc.hasAction(strings[12]));
        if (guardian == null)
        {
            return this.moveToGuardian();
        }
        // Changes the style only when the setup is fully equipped, and spends the whole step on
        // that change.
        if (Combat.getAttackStyle() != Combat.AttackStyle.THIRD && getEquipmentSetup().isFullyEquipped())
        {
            Combat.setAttackStyle(Combat.AttackStyle.THIRD);
            return true;
        }

        final int tickCount = this.client.getTickCount();
        final WorldPoint approachPoint = this.getApproachPoint();

        // Every branch inside returns true, so nothing below runs while the player is near the
        // point. Throttle example: with lastInteractTick 100, tick 104 gives a difference of 4 and
        // nothing happens; tick 105 interacts and stores 105.
        if (this.localPlayer.distanceTo(approachPoint) <= 1) {
            approachTicks += 1;
            // On the second step near the point, pick the walkable neighbour closest to the NPC's
            // area, breaking ties by straight distance from the player. If no neighbour is
            // walkable, the destination is null.
            if (approachTicks == 2) {
                // step to the walkable neighbouring tile closest to the guardian
                Movement.setDestination(
                        this.localPlayer.getWorldLocation()
                                .createWorldArea(1)
                                .toWorldPointList()
                                .stream()
                                .filter(Reachable::isWalkable)
                                .min(Comparator.comparingDouble((WorldPoint worldPoint) -> guardian.getWorldArea().distanceTo(worldPoint))
                                        .thenComparingDouble(worldPoint -> worldPoint.distanceTo2DHypotenuse(this.localPlayer.getWorldLocation())))
                                .orElse(null));
                return true;
            } else if (approachTicks > 2 && tickCount - lastInteractTick > 4) {
                lastInteractTick = tickCount;
                guardian.interact(strings[0]);
                return true;
            }
            return true;
        } else {
            approachTicks = 0;
        }

        // The player is already in melee reach but not near the approach point, so they go back to
        // that point.
        if (guardian.getWorldArea().isInMeleeDistance(this.localPlayer.getWorldLocation()))
        {
            Movement.setDestination(approachPoint);
            return true;
        }
        if (this.localPlayer.getWorldLocation()
                .equals(approachPoint))
        {
            return true;
        }
        Movement.setDestination(approachPoint);
        return true;
    }

    private boolean moveToGuardian()
    {
        // Once the exit is walkable, the task heads for the next room. It issues the destination
        // only when it differs from the current one, and otherwise returns false.
        if (Reachable.isWalkable(this.room.exitPoint))
        {
            if (Movement.getDestination() == null || !Movement.getDestination()
                    .equals(this.nextRoom.destination))
            {
                Movement.setDestination(this.nextRoom.destination);
                return true;
            }
            return false;
        }

        // No object found means the player is sent to the room origin offset by 16 on both axes.
        final TileObject targetObject = this.findTargetObject();
        if (targetObject == null)
        {
            Movement.setDestination(this.room.origin
                    .dx(16)
                    .dy(16));
            return true;
        }
        // Waits until the player has stopped moving and animating, so the object is not clicked
        // again mid-action.
        if (this.localPlayer.isMoving() || this.localPlayer.isAnimating())
        {
            return false;
        }
        targetObject.interact(strings[2]);
        return true;
    }

    @Override
    public boolean isReadyToStart()
    {
        // All three fields are refreshed before the type check, even when the method returns
        // false.
        this.room = this.plugin.getCurrentRoom();
        this.roomIndex = this.plugin.getRoomIndex();
        this.nextRoom = this.plugin.getNextRoom();
        return this.room.template == RoomType.GUARDIANS;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        // Returns offensive prayers only while a matching NPC is within 5 tiles; otherwise it
        // returns null.
        final NPC guardian = NPCs.getNearest(npc -> npc.getName()
                .contains(strings[5]) && npc.hasAction(strings[6]));
        if (guardian == null)
        {
            return null;
        }
        if (guardian.getWorldLocation()
                .distanceTo(this.localPlayer) > 5)
        {
            return null;
        }
        return Prayers.getOffensive();
    }

    @Override
    public EquipmentSetup getEquipmentSetup()
    {
        // Gear is looked up by room type and converted into a setup on every call.
        return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.GUARDIANS));
    }

    private TileObject findTargetObject()
    {
        return TileObjects.getNearest(object -> object.getName()
                .equals(strings[3]) && object.hasAction(strings[4]) && this.room.contains(object));
    }

    /**
     * Returns null when no NPC matches. Two NPCs give a rectangle spanning both, padded by 2
     * toward the lower corner and 3 past the upper one. Example: (10,10) and (14,12) give corners
     * (8,8) and (17,15). The first NPC counts as the upper corner only when both its coordinates
     * are at least the second's. Any other count gives a 6 by 6 area starting 2 west and 2 south
     * of the first NPC.
     */
    private WorldArea getSafeArea()
    {
        final List<NPC> guardians = NPCs.getAll(npc -> npc.getName()
                .contains(strings[9]) && npc.hasAction(strings[10]));
        if (guardians.size() == 0)
        {
            return null;
        }
        if (guardians.size() == 2)
        {
            final WorldPoint firstLocation = guardians.get(0).getWorldLocation();
            final WorldPoint secondLocation = guardians.get(1).getWorldLocation();
            System.out.println(strings[1]);
            if (firstLocation.getWorldX() >= secondLocation.getWorldX() && firstLocation.getWorldY() >= secondLocation.getWorldY())
            {
                return new WorldArea(secondLocation.dx(-2).dy(-2), firstLocation.dx(3).dy(3));
            }
            return new WorldArea(firstLocation.dx(-2).dy(-2), secondLocation.dx(3).dy(3));
        }
        return new WorldArea(guardians.get(0).getWorldLocation().dx(-2).dy(-2), 6, 6);
    }

    /**
     * Chooses the walkable melee tile of the safe area nearest to the NPC matched by strings[7]
     * and strings[8]. It returns null if no tile is walkable.
     */
    private WorldPoint getApproachPoint()
    {
        final NPC guardian = NPCs.getNearest(npc -> npc.getName()
                .contains(strings[7]) && npc.hasAction(strings[8]));
        return this.getSafeArea()
                .getMeleeTiles(this.client)
                .stream()
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(guardian.getWorldLocation())))
                .orElse(null);
    }

    /**
     * Guice supplies the plugin, config and client, which are passed straight to SquireTask.
     */
    @Inject
    protected GuardiansTask(final SquireChambersPlugin plugin, final SquireChambersConfig config, final Client client) {
        super(plugin, config, client);
    }

    /**
     * Each entry comes from one of three decoders. Only decrypt and desDecrypt can yield null,
     * which they do on failure.
     */
    private static void initStrings() {
        (GuardiansTask.strings = new String[13])[0] = desDecrypt("", "");
        GuardiansTask.strings[1] = desDecrypt("", "");
        GuardiansTask.strings[2] = decrypt("", "");
        GuardiansTask.strings[3] = desDecrypt("", "");
        GuardiansTask.strings[4] = xorDecode("", "");
        GuardiansTask.strings[5] = decrypt("", "");
        GuardiansTask.strings[6] = desDecrypt("", "");
        GuardiansTask.strings[7] = xorDecode("", "");
        GuardiansTask.strings[8] = desDecrypt("", "");
        GuardiansTask.strings[9] = desDecrypt("", "");
        GuardiansTask.strings[10] = decrypt("", "");
        GuardiansTask.strings[11] = desDecrypt("", "");
        GuardiansTask.strings[12] = decrypt("", "");
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key characters in
     * a cycle. With a 3-character key, character 4 uses keyChars[1].
     */
    private static String xorDecode(final String encoded, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (final char c : decoded.toCharArray()) {
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    /**
     * The key bytes are a digest of the UTF-8 key. Any exception is printed and null is returned,
     * so callers receive null instead of an exception.
     */
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String desDecrypt(final String encoded, final String key) {
        try {
            // DES takes an 8-byte key, so the digest is cut to its first 8 bytes.
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
