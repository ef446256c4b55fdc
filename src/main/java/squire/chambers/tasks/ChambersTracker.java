/*
 * Tracks the state of a boss encounter from client events and game ticks. It covers the spawned
 * head and claw objects and their animations, hazard and flame tiles, attack types and prayers
 * announced in chat or by projectiles, hand health values, and short-lived per-player puzzle
 * entries. Event handlers record objects and flags as they arrive. onGameTick refreshes hazard
 * locations, looks up a missing head or claw, sets alignment, and calls update only while the
 * plugin reports being in a raid. update runs a fixed sequence of timer and animation steps, and
 * text constants come from a static table built when the class loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.util.Text;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;

@Singleton
public class ChambersTracker
{
    static final int ROCK_ID = 1339;
    public static final int LEFT_CLAW_ID = 29884;
    public static final int HEAD_ID = 29881;
    public static final int COLUMN_ID = 29887;
    /**
     * Used both as a game object ID in the spawn and despawn handlers and as the query in
     * onGameTick's TileObjects.getAll.
     */
    public static final int HAZARD_ID = 30022;
    public static final int FLAME_ID = 29883;
    public static final int TRAP_ID = 29886;
    /**
     * The value of ORB_ID also appears as a literal case in onGameObjectSpawned, where it is
     * handled exactly like HEAD_ID; FLAME_ID's value likewise shares LEFT_CLAW_ID's case.
     */
    public static final int ORB_ID = 29880;
    static final int SPAWN_OBJECT_ID = 1340;

    /**
     * Compared against a player's current graphic in onGraphicChanged to queue a BURN entry; the
     * next two IDs are matched against graphics objects in clearHazards.
     */
    private static final int GFX_SCORCHED = 1351;
    private static final int GFX_TEMPORAL_FLAME = 1359;
    private static final int GFX_HAZARD = 1363;

    final SquireChambersPlugin plugin;

    final Client client;
    /**
     * hazardTiles and flameTiles are emptied and refilled from graphics objects on every update,
     * while objectLocations is rebuilt on each tick and also edited by the spawn and despawn
     * handlers in between.
     */
    private final List<WorldPoint> hazardTiles = new ArrayList<>();
    private final List<WorldPoint> flameTiles = new ArrayList<>();
    private final List<WorldPoint> objectLocations = new ArrayList<>();
    /**
     * Entries are added by event handlers and counted down once per update, then dropped when
     * their remaining count reaches zero or below.
     */
    private final Set<PlayerPuzzleEntry> pendingEvents = new HashSet<>();

    /**
     * Counts down in clearHazards while flame tiles exist; on reaching zero the hint arrow is
     * cleared and the counter reloads to 10.
     */
    private int hintTimer = 10;

    private boolean active = false;
    /**
     * Set by resetChamber to the inverse of active, so it is true only for the first reset after
     * clearState; it picks the shorter 6-tick spawn timer over 8.
     */
    private boolean pending = false;
    /**
     * Set when the head plays an alert animation and cleared only by clearState; it lengthens the
     * attack cycle from three steps to four.
     */
    private boolean protecting = false;

    private AttackType attackType = AttackType.UNKNOWN;
    private TileObject leftClaw = null;
    private TileObject head = null;

    private OlmAnimation headState = OlmAnimation.UNKNOWN;
    private OlmAnimation clawState = OlmAnimation.UNKNOWN;

    /**
     * -1 means the spawn countdown is stopped; phaseTicks cycles through 1 to 4, and attackTimer
     * cycles through 1 to 3, or 1 to 4 while protecting.
     */
    private int spawnTimer = -1;
    private int phaseTicks = 1;
    private int attackTimer = 1;

    /**
     * ready is true while the 45-update cooldown is running; tickCooldown ends it, and
     * rearmCooldown or disarmCooldown restart or stop it.
     */
    private boolean ready = false;
    private int cooldownTicks = 45;
    private Prayer prayer = null;
    private long timestamp = 0L;


    /**
     * -1 marks an unknown value; alignment becomes 0 when the head lies east of the local player
     * by world X, and 1 otherwise.
     */
    private int meleeHandHealth = -1;
    private int mageHandHealth = -1;
    private int alignment = -1;

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setPending(boolean pending)
    {
        this.pending = pending;
    }

    public void setProtecting(boolean protecting)
    {
        this.protecting = protecting;
    }

    public void setAttackType(AttackType attackType)
    {
        this.attackType = attackType;
    }

    public void setLeftClaw(TileObject leftClaw)
    {
        this.leftClaw = leftClaw;
    }

    public void setHead(TileObject head)
    {
        this.head = head;
    }

    public void setHeadState(OlmAnimation headState)
    {
        this.headState = headState;
    }

    public void setClawState(OlmAnimation clawState)
    {
        this.clawState = clawState;
    }

    public void setSpawnTimer(int spawnTimer)
    {
        this.spawnTimer = spawnTimer;
    }

    public void setPhaseTicks(int phaseTicks)
    {
        this.phaseTicks = phaseTicks;
    }

    public void setAttackTimer(int attackTimer)
    {
        this.attackTimer = attackTimer;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;
    }

    public void setCooldownTicks(int cooldownTicks)
    {
        this.cooldownTicks = cooldownTicks;
    }

    public void setPrayer(Prayer prayer)
    {
        this.prayer = prayer;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public void setMeleeHandHealth(int meleeHandHealth)
    {
        this.meleeHandHealth = meleeHandHealth;
    }

    public void setMageHandHealth(int mageHandHealth)
    {
        this.mageHandHealth = mageHandHealth;
    }

    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isPending()
    {
        return pending;
    }

    public boolean isProtecting()
    {
        return protecting;
    }

    public AttackType getAttackType()
    {
        return attackType;
    }

    /**
     * Returns the live list, which update clears and refills, so callers should read it within the
     * same tick rather than keep it.
     */
    public List<WorldPoint> getHazardTiles()
    {
        return hazardTiles;
    }

    public TileObject getLeftClaw()
    {
        return leftClaw;
    }

    public TileObject getHead()
    {
        return head;
    }

    public OlmAnimation getHeadState()
    {
        return headState;
    }

    public OlmAnimation getClawState()
    {
        return clawState;
    }

    public int getSpawnTimer()
    {
        return spawnTimer;
    }

    public int getPhaseTicks()
    {
        return phaseTicks;
    }

    public int getAttackTimer()
    {
        return attackTimer;
    }

    public boolean isReady()
    {
        return ready;
    }

    public int getCooldownTicks()
    {
        return cooldownTicks;
    }

    public Prayer getPrayer()
    {
        return prayer;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public int getMeleeHandHealth()
    {
        return meleeHandHealth;
    }

    public int getMageHandHealth()
    {
        return mageHandHealth;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public List<WorldPoint> getFlameTiles()
    {
        return flameTiles;
    }

    public List<WorldPoint> getObjectLocations()
    {
        return objectLocations;
    }

    public Set<PlayerPuzzleEntry> getPendingEvents()
    {
        return pendingEvents;
    }

    @Inject
    public ChambersTracker(SquireChambersPlugin plugin, Client client)
    {
        this.plugin = plugin;
        this.client = client;
    }

    /**
     * The order matters. tickSpawnTimer runs before the two animation readers, so a timer they set
     * this tick is not decremented until the next update. processEvents runs first, so entries
     * queued by handlers since the last tick lose one count now.
     */
    public void update()
    {
        processEvents();
        tickCooldown();
        clearHazards();
        tickSpawnTimer();
        updateObjectState();
        updateAttack();
    }

    /**
     * Example: after rearmCooldown sets 45, the 45th update brings the count to 0, which clears
     * ready and reloads 45 for the next rearm.
     */
    void tickCooldown()
    {
        if (!ready) return;
        cooldownTicks--;
        if (cooldownTicks <= 0)
        {
            ready = false;
            cooldownTicks = 45;
        }
    }

    /**
     * Calls decrementRemaining on each entry, then removes every entry whose getRemaining is zero
     * or below; an entry with 2 remaining survives one update and is removed on the second.
     */
    void processEvents()
    {
        if (pendingEvents.size() > 0)
        {
            pendingEvents.forEach(PlayerPuzzleEntry::decrementRemaining);
            pendingEvents.removeIf(entry -> entry.getRemaining() <= 0);
        }
    }

    /**
     * Acts only when the claw animation differs from clawState, so a held animation triggers once.
     * Spawn and attack animations set the timers through applyState, IDLE restarts the cooldown,
     * and SETUP or SLEEPING stop it.
     */
    private void updateAttack()
    {
        if (leftClaw == null) return;

        OlmAnimation state = OlmAnimation.fromValue(AnimationUtil.getAnimationId(leftClaw));
        if (state == clawState) return;

        switch (state)
        {
            case BLUE_SPAWN_SHORT:
            case RED_SPAWN_SHORT:
            case BLUE_SPAWN_LONG:
            case RED_SPAWN_LONG:
            case BLUE_ATTACK_SPAWN:
            case RED_ATTACK_SPAWN:
            case BLUE_ATTACK_END:
            case RED_ATTACK_END:
            {
                applyState(state);
                break;
            }
            case IDLE:
            {
                rearmCooldown();
                break;
            }
            case SETUP:
            case SLEEPING:
            {
                disarmCooldown();
                break;
            }
            default:
                break;
        }

        // Storing the state after the switch is what prevents the same animation from being
        // handled again on later ticks.
        clawState = state;
    }

    /**
     * Once started, phases advance every 4 updates. From 4 the timer steps to 3, 2 and 1, and the
     * value 1 fires advancePhase and reloads 4. Starting at 8 after a head spawn, the first
     * advance comes on the 8th update, or on the 6th when starting at 6. A value of -1 stays idle.
     */
    public void tickSpawnTimer()
    {
        if (spawnTimer == 1)
        {
            spawnTimer = 4;
            advancePhase();
        }
        else if (spawnTimer != -1)
        {
            spawnTimer--;
        }
    }

    /**
     * Head spawn animations start the spawn countdown and reset phase and attack counters, alert
     * animations set protecting, and attack animations resync the countdown through logSpawn.
     */
    private void updateObjectState()
    {
        if (head == null) return;
        OlmAnimation state = OlmAnimation.fromValue(AnimationUtil.getAnimationId(head));
        if (state == headState) return;

        switch (state)
        {
            case HEAD_SPAWN_SHORT:
            case HEAD_SPAWN_LONG:
            {
                spawnTimer = pending ? 6 : 8;
                phaseTicks = 1;
                attackTimer = 1;
                break;
            }

            case HEAD_ALERT_LEFT:
            case HEAD_ALERT_MIDDLE:
            case HEAD_ALERT_RIGHT:
            {
                protecting = true;
                break;
            }
            case HEAD_ATTACK_LEFT:
            case HEAD_ATTACK_MIDDLE:
            case HEAD_ATTACK_RIGHT:
            {
                logSpawn();
                break;
            }
            default:
                break;
        }

        // logSpawn does nothing when spawnTimer is already 4, so calling it here after an attack
        // case has already called it is harmless.
        if (state.triggersSpawnReset())
        {
            logSpawn();
        }

        headState = state;
    }


    /**
     * Both methods reload the count to 45 and differ only in whether the cooldown is left running.
     */
    void rearmCooldown()
    {
        ready = true;
        cooldownTicks = 45;
    }

    void disarmCooldown()
    {
        ready = false;
        cooldownTicks = 45;
    }



    /**
     * Handlers use a very high subscriber priority, so the event bus calls them ahead of
     * lower-priority subscribers. Only players outside no raid are handled, meaning this only
     * reacts while the plugin reports being in a raid.
     */
    @Subscribe(priority = 2.1474836E9F)
    private void onGraphicChanged(GraphicChanged e)
    {
        if (!plugin.isInRaid()) return;

        Actor actor = e.getActor();
        if (!(actor instanceof Player)) return;

        Player player = (Player) actor;

        if (player.getGraphic() == GFX_SCORCHED)
        {
            pendingEvents.add(new PlayerPuzzleEntry(player, PuzzleTemplate.BURN));
        }
    }

    /**
     * Clearing the head reference lets the next head spawn or tick lookup run resetChamber.
     * List.remove(Object) drops only the first equal location.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onGameObjectDespawned(GameObjectDespawned despawned)
    {
        if (despawned.getGameObject() == null) return;

        int id = despawned.getGameObject().getId();
        if (id == HEAD_ID)
        {
            setHead(null);
        }
        if (id == HAZARD_ID)
        {
            objectLocations.remove(despawned.getGameObject().getWorldLocation());
        }
    }

    /**
     * resetChamber runs only when no head was known, so a fresh head resets the chamber once, and
     * a replacement head while one is held just swaps the reference.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onGameObjectSpawned(GameObjectSpawned spawned)
    {
        if (spawned.getGameObject() == null) return;

        switch (spawned.getGameObject().getId())
        {
            case 29880:
            case HEAD_ID:
            {
                if (getHead() == null)
                {
                    resetChamber();
                }
                setHead(spawned.getGameObject());
                break;
            }
            case 29883:
            case LEFT_CLAW_ID:
            {
                setLeftClaw(spawned.getGameObject());
                break;
            }
            case HAZARD_ID:
            {
                System.out.println(stringTable1[14]);
                // A location added here may be duplicated until onGameTick rebuilds the list from
                // the objects present.
                objectLocations.add(spawned.getGameObject().getWorldLocation());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only game and spam messages are considered. A message starting with table entry 4 clears
     * flame tiles for either type, and the remaining checks apply to game messages only.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onChatMessage(ChatMessage message)
    {
        String text = message.getMessage();
        if (message.getType() != ChatMessageType.GAMEMESSAGE
                && message.getType() != ChatMessageType.SPAM)
        {
            return;
        }
        if (text.startsWith(stringTable1[4]))
        {
            flameTiles.clear();
            return;
        }
        if (message.getType() == ChatMessageType.GAMEMESSAGE)
        {
            // matches() requires the whole message to fit chatPattern. Group 1 is compared, after
            // sanitizing both sides, with each visible player's name, and every matching player
            // gets a TELEPORT entry.
            Matcher matcher = chatPattern.matcher(message.getMessage());
            if (matcher.matches())
            {
                for (Player player : client.getPlayers())
                {
                    String name = player.getName();
                    if (name != null && Text.sanitize(name).equals(Text.sanitize(matcher.group(1))))
                    {
                        pendingEvents.add(new PlayerPuzzleEntry(player, PuzzleTemplate.TELEPORT));
                    }
                }
            }

            // Uses the standardized message node value rather than the raw text above. The else-if
            // chain means only the first matching table entry sets an attack type or prayer.
            String value = Text.standardize(message.getMessageNode().getValue());
            if (value.equals(stringTable1[5]))
            {
                setAttackType(AttackType.ACID);
            }
            else if (value.equals(stringTable1[6]))
            {
                setAttackType(AttackType.CRYSTAL);
            }
            else if (value.equals(stringTable1[7]))
            {
                setAttackType(AttackType.FLAME);
            }
            else if (value.equals(stringTable1[8]) || value.equals(stringTable1[9]))
            {
                setPrayer(Prayer.PROTECT_FROM_MELEE);
            }
            else if (value.equals(stringTable1[10]) || value.equals(stringTable1[11]))
            {
                setPrayer(Prayer.PROTECT_FROM_MAGIC);
            }
            else if (value.equals(stringTable1[12]) || value.equals(stringTable1[13]))
            {
                setPrayer(Prayer.PROTECT_FROM_MISSILES);
            }
        }
    }

    /**
     * Two projectile IDs set the prayer directly, and the third queues an ACID entry for the
     * player the projectile targets; any other target type is ignored.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onProjectileSpawned(ProjectileSpawned spawned)
    {
        Projectile projectile = spawned.getProjectile();
        switch (projectile.getId())
        {
            case 1339:
            {
                setPrayer(Prayer.PROTECT_FROM_MAGIC);
                break;
            }
            case 1340:
            {
                setPrayer(Prayer.PROTECT_FROM_MISSILES);
                break;
            }
            case 1354:
            {
                Actor interacting = projectile.getInteracting();
                if (interacting instanceof Player)
                {
                    getPendingEvents().add(new PlayerPuzzleEntry((Player) interacting, PuzzleTemplate.ACID));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs at a slightly lower priority than the other handlers. Rebuilding objectLocations from
     * scratch here means edits made by the spawn and despawn handlers only matter between ticks.
     */
    @Subscribe(priority = 2.1464836E9F)
    public void onGameTick(GameTick tick)
    {
        List<TileObject> hazards = TileObjects.getAll(HAZARD_ID);
        objectLocations.clear();
        for (TileObject object : hazards)
        {
            objectLocations.add(object.getWorldLocation());
        }

        if (leftClaw == null)
        {
            setLeftClaw(TileObjects.getNearest(LEFT_CLAW_ID));
        }

        // Finding a head that was missing triggers resetChamber. Alignment is set only in the else
        // branches, so on the tick the head is first found it keeps its previous value.
        if (head == null)
        {
            setHead(TileObjects.getNearest(HEAD_ID));
            if (head != null)
            {
                resetChamber();
            }
        }
        else if (head.getWorldX() > Players.getLocal().getWorldX())
        {
            alignment = 0;
        }
        else
        {
            alignment = 1;
        }

        if (plugin.isInRaid())
        {
            update();
        }

        // packed widget id: group 303, child 9
        Widget widget = client.getWidget(19857417);
        // The same varbit is read for either hand, and the widget text decides which health field
        // receives it; text containing both entries sets both.
        if (widget != null && widget.isVisible())
        {
            String text = widget.getText();
            if (text.contains(stringTable1[0]))
            {
                meleeHandHealth = Vars.getBit(6099);
            }
            if (text.contains(stringTable1[1]))
            {
                mageHandHealth = Vars.getBit(6099);
            }
        }
    }

    /**
     * Names containing table entries 2 or 3 set the matching hand's health to 600 until the widget
     * read in onGameTick replaces it.
     */
    @Subscribe(priority = 2.1474836E9F)
    public void onNpcSpawned(NpcSpawned spawned)
    {
        NPC npc = spawned.getNpc();
        if (npc == null) return;

        if (npc.getName().contains(stringTable1[2]))
        {
            meleeHandHealth = 600;
        }
        if (npc.getName().contains(stringTable1[3]))
        {
            mageHandHealth = 600;
        }
    }

    /**
     * pending is computed before active is set. After clearState the first reset gives pending
     * true and later resets give false. attackType, protecting, the tile lists, pending events,
     * head, claw and alignment survive this reset.
     */
    public void resetChamber()
    {
        pending = !active;
        active = true;
        spawnTimer = -1;
        phaseTicks = 1;
        attackTimer = 1;
        ready = false;
        cooldownTicks = 45;
        prayer = null;
        timestamp = 0L;
        headState = OlmAnimation.UNKNOWN;
        clawState = OlmAnimation.UNKNOWN;
        meleeHandHealth = -1;
        mageHandHealth = -1;
    }

    /**
     * Rebuilds the flame and hazard tile lists from current graphics objects and clears the hint
     * arrow on every call.
     */
    void clearHazards()
    {
        hazardTiles.clear();
        flameTiles.clear();
        client.clearHintArrow();

        for (GraphicsObject gfx : client.getGraphicsObjects())
        {
            if (gfx.getId() == GFX_TEMPORAL_FLAME)
            {
                flameTiles.add(WorldPoint.fromLocal(client, gfx.getLocation()));
            }
            if (gfx.getId() == GFX_HAZARD)
            {
                hazardTiles.add(WorldPoint.fromLocal(client, gfx.getLocation()));
            }

            // This check sits inside the loop, so once a flame has been seen hintTimer drops once
            // per graphics object scanned, not once per call. For example, three objects with a
            // flame first lower it by 3.
            if (!flameTiles.isEmpty())
            {
                hintTimer--;
                if (hintTimer <= 0)
                {
                    client.clearHintArrow();
                    hintTimer = 10;
                }
            }
        }
    }

    /**
     * Restarts the spawn countdown at 4 and the phase at 1, then sets attackTimer by animation:
     * short spawns give 2, long spawns 3, attack spawns 4 when protecting or else 1, and attack
     * ends 1.
     */
    public void applyState(OlmAnimation state)
    {
        spawnTimer = 4;
        phaseTicks = 1;

        switch (state)
        {
            case BLUE_SPAWN_SHORT:
            case RED_SPAWN_SHORT:
            {
                attackTimer = 2;
                break;
            }

            case BLUE_SPAWN_LONG:
            case RED_SPAWN_LONG:
            {
                attackTimer = 3;
                break;
            }

            case BLUE_ATTACK_SPAWN:
            case RED_ATTACK_SPAWN:
            {
                int value;
                if (protecting)
                {
                    value = 4;
                }
                else
                {
                    value = 1;
                }
                attackTimer = value;
                break;
            }

            case BLUE_ATTACK_END:
            case RED_ATTACK_END:
            {
                attackTimer = 1;
                break;
            }

            default:
            {
                break;
            }
        }
    }

    public void resetAllState()
    {
        clearState();
    }

    /**
     * Unlike resetChamber, this drops every reference, list and pending entry and sets active to
     * false, so the next resetChamber sets pending to true.
     */
    public void clearState()
    {
        active = false;
        pending = false;
        protecting = false;
        attackType = AttackType.UNKNOWN;
        leftClaw = null;
        head = null;
        headState = OlmAnimation.UNKNOWN;
        clawState = OlmAnimation.UNKNOWN;
        spawnTimer = -1;
        phaseTicks = 1;
        attackTimer = 1;
        hazardTiles.clear();
        flameTiles.clear();
        hintTimer = 10;
        pendingEvents.clear();
        ready = false;
        cooldownTicks = 45;
        prayer = null;
        timestamp = 0L;
        meleeHandHealth = -1;
        mageHandHealth = -1;
        alignment = -1;
    }

    /**
     * Without protection the timer cycles 1, 2, 3, 1. With protection, 3 goes on to 4 and 4 wraps
     * to 1. A timer at 4 always wraps, whether protecting or not.
     */
    public void advanceAttack()
    {
        if ((attackTimer == 3 && !protecting) || attackTimer == 4)
        {
            attackTimer = 1;
        }
        else
        {
            attackTimer++;
        }
    }

    /**
     * Wraps from 4 back to 1 and advances the attack, so the attack counter steps once every four
     * phases, which is every 16 updates of a running spawn timer.
     */
    public void advancePhase()
    {
        if (phaseTicks == 4)
        {
            phaseTicks = 1;
            advanceAttack();
        }
        else
        {
            phaseTicks++;
        }
    }

    /**
     * When the countdown is out of step it prints the current value and resyncs to 4; for example,
     * a timer at 2 prints "2" and becomes 4.
     */
    public void logSpawn()
    {
        if (spawnTimer != 4)
        {
            System.out.println(getSpawnTimer() + "");
            spawnTimer = 4;
        }
    }

    /**
     * Reads the same varbit that onGameTick stores into the hand health fields.
     */
    public int getVarBit()
    {
        return Vars.getBit(6099);
    }

    /**
     * With no head it returns table entry 15. Otherwise it splits the current head animation's
     * enum name on table entry 16, a regex, and returns the last piece; when the separator does
     * not occur, the whole name comes back.
     */
    public String getActiveStateSuffix()
    {
        if (head == null)
        {
            return stringTable1[15];
        }
        String[] parts = OlmAnimation.fromValue(AnimationUtil.getAnimationId(head)).name().split(stringTable1[16]);
        return parts[parts.length - 1];
    }

    /**
     * Base64-decodes the input, reads it as UTF-8, and XORs each character with the key character
     * at the same index modulo the key length; with a 3-character key, index 4 uses key[1].
     */
    private static String decodeXor(String input, String hexKey)
    {
        byte[] decoded = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
        String value = new String(decoded, StandardCharsets.UTF_8);

        StringBuilder sb = new StringBuilder();

        char[] key = hexKey.toCharArray();

        int keyIndex = 0;
        for (char c : value.toCharArray())
        {
            sb.append((char) (c ^ key[keyIndex % key.length]));
            keyIndex++;
        }

        return String.valueOf(sb);
    }

    /**
     * Hashes the password with MessageDigest, keeps the first 8 bytes as a DES key, and decrypts
     * the Base64-decoded input as UTF-8. Any exception prints a stack trace and returns null.
     */
    private static String decryptDes(String input, String password)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] truncatedKeyBytes = Arrays.copyOf(keyBytes, 8);
            SecretKeySpec keySpec = new SecretKeySpec(truncatedKeyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] inputBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(inputBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Works like decryptDes, but the full digest becomes the key and the cipher algorithm comes
     * from the given name; any failure returns null.
     */
    private static String decryptBlob(String input, String password)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] inputBytes = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(inputBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filled once with 18 entries during class initialization; handlers refer to entries by index,
     * and an entry is null when its decoder failed.
     */
    private static String[] stringTable1;

    private static void initStringTable() {
        stringTable1 = new String[18];
        stringTable1[0] = decryptBlob("", "");
        stringTable1[1] = decodeXor("", "");
        stringTable1[2] = decryptBlob("", "");
        stringTable1[3] = decryptDes("", "");
        stringTable1[4] = decryptDes("", "");
        stringTable1[5] = decryptDes("", "");
        stringTable1[6] = decryptBlob("", "");
        stringTable1[7] = decryptBlob("", "");
        stringTable1[8] = decryptBlob("", "");
        stringTable1[9] = decryptBlob("", "");
        stringTable1[10] = decodeXor("", "");
        stringTable1[11] = decryptBlob("", "");
        stringTable1[12] = decryptBlob("", "");
        stringTable1[13] = decryptBlob("", "");
        stringTable1[14] = decryptDes("", "");
        stringTable1[15] = decryptBlob("", "");
        stringTable1[16] = decryptDes("", "");
        stringTable1[17] = decodeXor("", "");
    }

    /**
     * The table must be built before chatPattern is compiled from entry 17. Java allows this block
     * to assign the final field even though the field is declared after it.
     */
    static
    {
        initStringTable();
        chatPattern = Pattern.compile(stringTable1[17]);
    }
    /**
     * Used with matches(), so it must cover a whole chat message, and group 1 must capture a
     * player name.
     */
    private static final Pattern chatPattern;
}
