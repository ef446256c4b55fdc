/*
 * Counts, per weapon id, the hits and damage the local player lands on its current target while
 * special attack was recorded as enabled. onGameTick snapshots target, weapon and spec state each
 * tick. onHitsplatApplied then adds to two maps only for non-zero own hitsplats on that target.
 * shouldSpecial is true while none of three listed weapon ids has a counted hit. Tracking is
 * cleared on logout, on lost connection, and when certain game objects spawn or despawn.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameState;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;

/**
 * As a Guice singleton, every subscriber and caller shares the same two maps.
 */
@Singleton
public class SpecTracker {
    @Inject
    SquireChambersConfig config;

    /**
     * Registered with the highest priority value. A despawn of the object id in constants[5]
     * clears all tracking.
     */
    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGameObjectDespawned(GameObjectDespawned event) {
        int objectId = 0;
        if (SpecTracker.isNull(event.getGameObject())) {
            return;
        }
        objectId = event.getGameObject().getId();
        if (SpecTracker.intEquals(objectId, SpecTracker.constants[5])) {
            this.reset();
        }
    }

    public SpecTracker() {
        this.hitCounts = new HashMap<Integer, Integer>();
        this.damageDealt = new HashMap<Integer, Integer>();
    }

    private static String[] messages;

    static {
        // initConstants must run first, because initMessages reads constants for the array size,
        // the index and the cipher mode.
        initConstants();
        initMessages();
    }

    private static boolean intEquals(final int a, final int b) {
        return a == b;
    }

    private static boolean isNull(final Object value) {
        return value == null;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        if (SpecTracker.refEquals(event.getGameState(), GameState.CONNECTION_LOST) || SpecTracker.refEquals(event.getGameState(), GameState.LOGIN_SCREEN)) {
            this.reset();
        }
    }

    public boolean shouldSpecial() {
        int result = 0;
        // getOrDefault counts a weapon with no entry as 0 hits, so each check passes until that
        // weapon gets a counted hit. One counted hit on any of the three makes the result false.
        if (SpecTracker.lessThan(this.hitCounts.getOrDefault(SpecTracker.constants[0], SpecTracker.constants[1]), SpecTracker.constants[2]) && SpecTracker.lessThan(this.hitCounts.getOrDefault(SpecTracker.constants[3], SpecTracker.constants[1]), SpecTracker.constants[2]) && SpecTracker.lessThan(this.hitCounts.getOrDefault(SpecTracker.constants[4], SpecTracker.constants[1]), SpecTracker.constants[2])) {
            result = SpecTracker.constants[2];
        } else {
            result = SpecTracker.constants[1];
        }
        // result is 1 or 0, so its low bit is the answer.
        return (result & 1) != 0;
    }

    /**
     * Refreshed every tick by onGameTick and read by onHitsplatApplied between ticks.
     */
    private Actor target;
    private int weaponId;
    /**
     * Keyed by weapon item id. Values grow by one per counted hitsplat and are emptied only by
     * reset.
     */
    private final Map<Integer, Integer> hitCounts;
    private boolean specEnabled;
    private boolean specWasEnabled;
    private final Map<Integer, Integer> damageDealt;

    @Subscribe(priority = Integer.MAX_VALUE)
    public void onGameObjectSpawned(GameObjectSpawned event) {
        int objectId = 0;
        if (SpecTracker.isNull(event.getGameObject())) {
            return;
        }
        objectId = event.getGameObject().getId();
        // Either listed id spawning clears tracking; 29881 also clears on despawn.
        switch (objectId) {
            case 29880:
            case 29881: {
                this.reset();
                break;
            }
        }
    }

    private static void initConstants() {
        SpecTracker.constants = new int[7];
        // weapon ids whose hit counts are checked
        SpecTracker.constants[0] = 13576;
        SpecTracker.constants[1] = 0;
        SpecTracker.constants[2] = 1;
        SpecTracker.constants[3] = 21003;
        SpecTracker.constants[4] = 11804;
        // object id whose despawn resets the tracking
        SpecTracker.constants[5] = 29881;
        SpecTracker.constants[6] = 2;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    /**
     * Decrypted once at class load into messages[0], which reset prints.
     */
    private static void initMessages() {
        (SpecTracker.messages = new String[SpecTracker.constants[2]])[SpecTracker.constants[1]] = SpecTracker.decrypt("kVdE9sDG8FIGXtixHkiQnQ==", "XkzZx");
    }

    private static boolean refEquals(final Object a, final Object b) {
        return a == b;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        if (SpecTracker.refNotEquals(event.getActor(), this.target)) {
            return;
        }
        if (SpecTracker.isZero(event.getHitsplat().getAmount())) {
            return;
        }
        // Only hitsplats the client marks as the local player's own are counted.
        if (SpecTracker.isZero(event.getHitsplat().isMine() ? 1 : 0)) {
            return;
        }
        // specWasEnabled holds the spec state from before the latest tick refresh, so a hit counts
        // when spec was on then, even if it is off now.
        if (SpecTracker.isZero(this.specWasEnabled ? 1 : 0)) {
            return;
        }
        // compute starts an absent key at 1 and otherwise adds 1. The damage map starts at the
        // hitsplat amount. Example: hits of 20 and 35 with weapon 11804 leave count 2 and damage
        // 55.
        this.hitCounts.compute(this.weaponId, (key, count) -> SpecTracker.isNull(count) ? SpecTracker.constants[2] : (count + SpecTracker.constants[2]));
        this.damageDealt.compute(this.weaponId, (key, total) -> SpecTracker.isNull(total) ? event.getHitsplat().getAmount() : (event.getHitsplat().getAmount() + total));
    }

    /**
     * Builds a Blowfish key from the MD5 digest of key, Base64-decodes the text, and decrypts in
     * mode 2, Cipher.DECRYPT_MODE. On any exception it prints the trace and returns null.
     */
    private static String decrypt(final String encrypted, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(SpecTracker.constants[6], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        this.target = Players.getLocal().getInteracting();
        // Copy before overwriting so the previous tick's spec state survives for
        // onHitsplatApplied.
        this.specWasEnabled = this.specEnabled;
        this.specEnabled = Combat.isSpecEnabled();
        this.weaponId = Equipment.fromSlot(EquipmentInventorySlot.WEAPON).getId();
    }

    public void reset() {
        // Prints the message decrypted at class load, then empties both maps.
        System.out.println(SpecTracker.messages[SpecTracker.constants[1]]);
        this.hitCounts.clear();
        this.damageDealt.clear();
    }

    private static boolean lessThan(final int a, final int b) {
        return a < b;
    }

    private static boolean refNotEquals(final Object a, final Object b) {
        return a != b;
    }

    private static int[] constants;
}
