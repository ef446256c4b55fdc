/*
 * Runs the started plug-in on the Olm floor: the player stands on plane 0 of an instance at raid
 * stage 4, and the head and left claw are GameObjects whose DynamicObject animations the tests
 * change. Objects and graphics are placed in GameWorld, events are posted on the host's bus, and
 * ticks advance. The tests then read ChambersTracker's timers, prayer, tiles and hand health, and
 * call or subclass the arena tasks. Each task reads the tracker's shared state, so each test first
 * makes the head rise so that the tracker is active. Task failures show as logged throw lines,
 * which the tests count.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.List;

import net.runelite.api.Animation;
import net.runelite.api.ChatMessageType;
import net.runelite.api.DynamicObject;
import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicChanged;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** The Great Olm's floor: the tracker, the arena's tasks and the chest, run through the started plug-in. */
class OlmTest
{
	/**
	 * The player's tile; every other position in these tests is an offset from it.
	 */
	private static final WorldPoint PLAYER = new WorldPoint(3232, 5735, 0);
	private ChambersExample example;
	private SquireChambersPlugin plugin;
	private ChambersTracker tracker;
	/**
	 * Made in each setup but kept out of the scene until rise adds them, so the tracker sees
	 * nothing of them until then.
	 */
	private GameObject head;
	private GameObject claw;

	/** Started plug-in, the player on plane 0 of the instance with the raid at the last floor. */
	@BeforeEach
	void floor() throws Exception
	{
		example = new ChambersExample();
		plugin = example.start();
		tracker = plugin.getTracker();
		GameWorld.instanced = true;
		GameWorld.runEnabled = true;
		GameWorld.varbits.put(5425, 4); // raid progress: the last floor (RoomStateHelper.getLevelStage)
		GameWorld.local = new Player("me", PLAYER);
		GameWorld.players.add(GameWorld.local);
		// The head starts 8 east and 5 north of the player, the claw 8 east and 3 south.
		head = object(29881, "Great Olm", PLAYER.dx(8).dy(5), OlmAnimation.HEAD_SPAWN_SHORT);
		claw = object(29884, "Great Olm left claw", PLAYER.dx(8).dy(-3), OlmAnimation.UNKNOWN);
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
	}

	private static GameObject object(int id, String name, WorldPoint at, OlmAnimation animation)
	{
		GameObject object = new GameObject(id, name, at);
		object.setRenderable(new DynamicObject(new Animation(animation.getValue())));
		return object;
	}

	/**
	 * Changes the animation on the same renderable, so the tracker sees it on the next tick
	 * without any new spawn event.
	 */
	private static void animate(GameObject object, OlmAnimation animation)
	{
		((DynamicObject) object.getRenderable()).setAnimation(new Animation(animation.getValue()));
	}

	/**
	 * The asserts right after each post show the subscribers have already run when post returns.
	 */
	private void post(Object event)
	{
		example.getHost().getEventBus().post(event);
	}

	/** The head and the left claw rise: in the scene and spawned on the bus. */
	private void rise()
	{
		GameWorld.objects.add(head);
		GameWorld.objects.add(claw);
		post(new GameObjectSpawned(head));
		post(new GameObjectSpawned(claw));
	}

	private <T> T task(Class<T> type)
	{
		return StandInRaid.task(plugin, type);
	}

	/**
	 * The exact log line written when the named task throws a NullPointerException.
	 */
	private static String threw(String task)
	{
		return "task '" + task + "' threw java.lang.NullPointerException";
	}

	@Test
	void headRisesThenAttacksEveryFourTicksAndEachFourthAttackMovesTheSpecialOn()
	{
		rise(); // at once: the first phase (pending), the head's first attack comes after 6 ticks
		example.ticks(1);
		assertTrue(tracker.isActive() && tracker.isPending());
		assertEquals(OlmAnimation.HEAD_SPAWN_SHORT, tracker.getHeadState());
		// The spawn timer counts down from 6 one per tick: 5 ticks leave 1, and the next tick is
		// the attack, which resets it to 4 and sets phaseTicks to 2.
		assertEquals(6, tracker.getSpawnTimer());
		example.ticks(5);
		assertEquals(1, tracker.getSpawnTimer());
		example.ticks(1);
		assertEquals(4, tracker.getSpawnTimer());
		assertEquals(2, tracker.getPhaseTicks());
		// Twelve ticks give three 4-tick attacks, which ends with phaseTicks at 1 and the next
		// special at 2.
		example.ticks(12); // three more attacks: the fourth of the cycle moves the next special on
		assertEquals(1, tracker.getPhaseTicks());
		assertEquals(2, tracker.getAttackTimer());

		// the head's attack animation puts the timer back to 4
		example.ticks(2);
		// Two ticks into a 4-tick cycle the timer is 2; the attack animation brings it back to 4
		// on the next tick.
		assertEquals(2, tracker.getSpawnTimer());
		animate(head, OlmAnimation.HEAD_ATTACK_LEFT);
		example.ticks(1);
		assertEquals(4, tracker.getSpawnTimer());
		assertFalse(tracker.isProtecting());
		// the enraged head: the last phase, whose special cycle has the fourth special
		animate(head, OlmAnimation.HEAD_ALERT_RIGHT);
		example.ticks(1);
		assertTrue(tracker.isProtecting());
		assertEquals(4, tracker.getSpawnTimer());
		// printing the head's state splits its name by a hidden separator
		assertThrows(NullPointerException.class, tracker::getActiveStateSuffix);
	}

	@Test
	void clawFlashesSetTheNextSpecial()
	{
		rise();
		example.ticks(1);
		OlmAnimation[] flashes = {OlmAnimation.BLUE_SPAWN_SHORT, OlmAnimation.RED_SPAWN_LONG,
			OlmAnimation.BLUE_ATTACK_SPAWN, OlmAnimation.RED_ATTACK_END};
		// Blue short spawn leads to 2, red long spawn to 3, and both attack-phase flashes to 1.
		// Each flash also leaves the spawn timer at 4 and phaseTicks at 1.
		int[] next = {2, 3, 1, 1};
		for (int i = 0; i < flashes.length; i++)
		{
			animate(claw, flashes[i]);
			example.ticks(1);
			assertEquals(next[i], tracker.getAttackTimer(), flashes[i].name());
			assertEquals(4, tracker.getSpawnTimer());
			assertEquals(1, tracker.getPhaseTicks());
		}
		// in the last phase the portals' flash leads to the fourth special, and the cycle runs 3, 4, 1
		animate(head, OlmAnimation.HEAD_ALERT_MIDDLE);
		animate(claw, OlmAnimation.RED_ATTACK_SPAWN);
		example.ticks(1);
		assertEquals(4, tracker.getAttackTimer());
		// Set by hand to trace the last-phase cycle: from 3, one advance gives 4, and the next
		// wraps to 1.
		tracker.setAttackTimer(3);
		tracker.advanceAttack();
		assertEquals(4, tracker.getAttackTimer());
		tracker.advanceAttack();
		assertEquals(1, tracker.getAttackTimer());
	}

	@Test
	void clenchedClawHoldsTheCrippleCooldownFortyFiveTicks()
	{
		rise();
		animate(claw, OlmAnimation.IDLE);
		// One tick of IDLE makes the claw ready, and it stays ready 44 more ticks with the
		// cooldown counting down to 1. On the 46th tick it is no longer ready and the cooldown is
		// back at 45.
		example.ticks(1);
		assertTrue(tracker.isReady());
		example.ticks(44);
		assertTrue(tracker.isReady());
		assertEquals(1, tracker.getCooldownTicks());
		example.ticks(1);
		assertFalse(tracker.isReady());
		assertEquals(45, tracker.getCooldownTicks());

		// clenched again, then unclenching: the cooldown ends at once
		animate(claw, OlmAnimation.SETUP);
		example.ticks(1);
		animate(claw, OlmAnimation.IDLE);
		// After one SETUP tick, three IDLE ticks count 45 down to 43. A SETUP tick then makes the
		// claw not ready with 45 again.
		example.ticks(3);
		assertEquals(43, tracker.getCooldownTicks());
		animate(claw, OlmAnimation.SETUP);
		example.ticks(1);
		assertFalse(tracker.isReady());
		assertEquals(45, tracker.getCooldownTicks());
	}

	@Test
	void projectilesPickTheProtectionPrayerAndANewHeadResetsTheChamber()
	{
		rise();
		example.ticks(3);
		// Projectile 1340 gives ranged protection and 1339 magic; each post replaces the last
		// choice at once.
		post(new ProjectileSpawned(new Projectile(1340, PLAYER)));
		assertEquals(Prayer.PROTECT_FROM_MISSILES, tracker.getPrayer());
		post(new ProjectileSpawned(new Projectile(1339, PLAYER)));
		assertEquals(Prayer.PROTECT_FROM_MAGIC, tracker.getPrayer());
		// every task asks for the tracker's prayer and the offensive prayers of the weapon worn (none here)
		assertEquals(List.of(Prayer.PROTECT_FROM_MAGIC), task(PrayerFlickTask.class).getRequiredPrayers());
		post(new ProjectileSpawned(new Projectile(1340, PLAYER)));
		assertEquals(List.of(Prayer.PROTECT_FROM_MISSILES), task(TryingOlmHead.class).getRequiredPrayers());

		// the head sinks; the next head to rise resets the chamber, in a new phase
		GameWorld.objects.remove(head);
		// The despawn clears the head at once, before any tick.
		post(new GameObjectDespawned(head));
		assertNull(tracker.getHead());
		example.ticks(1);
		animate(head, OlmAnimation.HEAD_SPAWN_LONG);
		GameWorld.objects.add(head);
		// The new head clears the prayer, and the spawn timer reads -1 until the next tick. Then
		// the head is set and the long spawn gives 8, against 6 for the short one.
		post(new GameObjectSpawned(head));
		assertNull(tracker.getPrayer());
		assertEquals(-1, tracker.getSpawnTimer());
		// with no protection known the tasks pray against magic
		assertEquals(List.of(Prayer.PROTECT_FROM_MAGIC), task(OlmPortalsTask.class).getRequiredPrayers());
		example.ticks(1);
		assertEquals(head, tracker.getHead());
		assertEquals(8, tracker.getSpawnTimer());
	}

	@Test
	void effectsOnPlayersLastTheirTicksAndTheMarkedTilesComeFromGraphicsAndObjects()
	{
		rise();
		Player local = GameWorld.local;
		Projectile acid = new Projectile(1354, PLAYER);
		acid.setInteracting(local);
		post(new ProjectileSpawned(acid));
		// The acid projectile aimed at the player and the graphic on the player each add one
		// pending event.
		local.setGraphic(1351);
		post(new GraphicChanged(local));
		assertEquals(2, tracker.getPendingEvents().size());
		example.ticks(23);
		// By 23 ticks one event has expired. BURN is gone within 18 more, 41 in all.
		assertEquals(1, tracker.getPendingEvents().size());
		assertEquals(PuzzleTemplate.BURN, tracker.getPendingEvents().iterator().next().getTemplate());
		example.ticks(18);
		assertTrue(tracker.getPendingEvents().isEmpty());

		GameWorld.graphicsObjects.add(new GraphicsObject(1359, PLAYER.dx(2)));
		GameWorld.graphicsObjects.add(new GraphicsObject(1363, PLAYER.dy(2)));
		GameWorld.objects.add(new GameObject(30022, "Crystal", PLAYER.dy(-2)));
		example.ticks(1);
		// Each graphic id and the crystal object land in their own list of tiles, read on the next
		// tick.
		assertEquals(List.of(PLAYER.dx(2)), tracker.getFlameTiles());
		assertEquals(List.of(PLAYER.dy(2)), tracker.getHazardTiles());
		assertEquals(List.of(PLAYER.dy(-2)), tracker.getObjectLocations());
		// the head east of the player: side 0; west of it: side 1
		assertEquals(0, tracker.getAlignment());
		// The head at 8 east gives side 0; with the player moved 10 east, the head is to the west
		// and the side becomes 1.
		local.setWorldLocation(PLAYER.dx(10));
		example.ticks(1);
		assertEquals(1, tracker.getAlignment());
	}

	@Test
	void hiddenNamesLeaveTheClawsHitPointsUnknownAndTheChatUnread()
	{
		rise();
		post(new NpcSpawned(new NPC(7553, "Great Olm Left Claw", PLAYER.dx(8), "Attack")));
		post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "The Great Olm fires a sphere of magical power your way."));
		// Each handler logs one throw and leaves its value unset: the melee hand's health stays -1
		// and the attack type stays UNKNOWN.
		assertEquals(1, GameWorld.logged("subscriber ChambersTracker.onNpcSpawned threw java.lang.NullPointerException").size());
		assertEquals(1, GameWorld.logged("subscriber ChambersTracker.onChatMessage threw java.lang.NullPointerException").size());
		assertEquals(-1, tracker.getMeleeHandHealth());
		assertEquals(AttackType.UNKNOWN, tracker.getAttackType());
		// the claws' health bar is read by hidden labels too
		GameWorld.widgets.add(new Widget(303, 9, -1, "Left claw"));
		example.ticks(1);
		assertEquals(1, GameWorld.logged("subscriber ChambersTracker.onGameTick threw java.lang.NullPointerException").size());
		assertEquals(-1, tracker.getMageHandHealth());
	}

	@Test
	void arenaTasksStopAtTheBarriersHiddenName()
	{
		GameWorld.objects.add(new GameObject(29879, "Energy barrier", PLAYER.dy(2), "Pass"));
		rise();
		GameWorld.prayers.add(Prayer.PROTECT_FROM_MAGIC);
		example.ticks(1);
		for (String name : List.of("Enter Olm Room", "Trying Olm HEAD", "Olm Mage Hand", "Olm Melee Hand", "Olm Portals",
			"Dodging Fallig Crystals", "Prayer Flicking"))
		{
			// Every arena task logs one throw in this tick, and Prayer Flicking logs two.
			assertEquals(name.equals("Prayer Flicking") ? 2 : 1, GameWorld.logged(threw(name)).size(), name);
		}
		// the melee special first asks the melee-hand gate, whose look-up finds no hand: it does nothing
		assertTrue(GameWorld.logged("Olm Melee Spec").isEmpty());
		assertTrue(GameWorld.logged("task acted").isEmpty());
		assertTrue(GameWorld.prayers.contains(Prayer.PROTECT_FROM_MAGIC));

		// one floor up, or off plane 0, the arena tasks do not look
		GameWorld.actions.clear();
		// One tick at stage 3, then a tick back at stage 4 on plane 1: neither tick logs any
		// throw.
		GameWorld.varbits.put(5425, 3);
		example.ticks(1);
		GameWorld.varbits.put(5425, 4);
		GameWorld.local.setWorldLocation(PLAYER.dz(1));
		example.ticks(1);
		assertTrue(GameWorld.logged("' threw").isEmpty());
	}

	@Test
	void aFallingCrystalAndABombOnAMarkedTileAreSteppedOffPastTheBarrier()
	{
		// the barrier is found by a hidden name, so these copies of the plug-in's two tasks are handed it
		GameObject barrier = new GameObject(29879, "Energy barrier", PLAYER.dy(-2), "Pass");
		DodgeCrystalsTask running = task(DodgeCrystalsTask.class);
		// Built on the running task's config and client, so they read the same settings and
		// tracker state as the plug-in's own copies.
		ChamberTask dodgeCrystals = new DodgeCrystalsTask(plugin, running.config, running.client)
		{
			@Override
			protected TileObject getNearestObject()
			{
				return barrier;
			}
		};
		ChamberTask dodgeBombs = new DodgeBombsTask(plugin, running.config, running.client)
		{
			@Override
			protected TileObject getNearestObject()
			{
				return barrier;
			}
		};
		// a crystal falls on the player: to the nearest tile out of its 3 by 3 area
		GameWorld.graphicsObjects.add(new GraphicsObject(1353, PLAYER));
		assertTrue(dodgeCrystals.run());
		// The crystal at the player's tile covers everything within 1 tile, so the closest tile
		// out of it is 2 away.
		assertEquals(2, GameWorld.destination.distanceTo(PLAYER));
		assertFalse(dodgeCrystals.isAtSafeSpot()); // no head yet: no safe tiles

		// on a marked tile with a bomb about: to the unmarked tile next to it towards the safe spot
		GameWorld.graphicsObjects.clear();
		GameWorld.graphicsObjects.add(new GraphicsObject(1447, PLAYER.dx(5)));
		// The crystal object at the player's tile is what marks it.
		GameWorld.objects.add(new GameObject(30022, "Crystal", PLAYER));
		example.ticks(1); // the tracker reads the marked tile
		assertTrue(dodgeBombs.run());
		// The barrier lies 2 south, so the chosen tile is the one just north of the player.
		assertEquals(PLAYER.dy(1), GameWorld.destination);
	}

	@Test
	void clawChoiceFindsNoHandByTheHiddenNamesAndSpecialsFollowTheEnergy()
	{
		rise();
		example.ticks(1);
		GameWorld.npcs.add(new NPC(7553, "Great Olm Left Claw", PLAYER.dx(8).dy(-3), "Attack"));
		GameWorld.npcs.add(new NPC(7550, "Great Olm Right Claw", PLAYER.dx(8).dy(13), "Attack"));
		OlmMageHandTask mage = task(OlmMageHandTask.class);
		OlmMeleeHandTask melee = task(OlmMeleeHandTask.class);
		// Both hands are set to 100 health, so neither call is decided by a dead or missing health
		// value.
		tracker.setMeleeHandHealth(100);
		tracker.setMageHandHealth(100);
		assertFalse(mage.handleDeadNpc());
		assertFalse(melee.isNpcBlocking());

		// the tracker is active once the head has risen: a special is due whenever the energy is 50 or more
		GameWorld.specEnergy = 50;
		// The energy threshold is inclusive: 50 is enough and 49 is not.
		assertTrue(melee.shouldUseSpecial());
		GameWorld.specEnergy = 49;
		assertFalse(melee.shouldUseSpecial());
	}

	@Test
	void specialTrackerCountsLandedSpecialsUntilTheNextHead()
	{
		NPC hand = new NPC(7553, "Great Olm Left Claw", PLAYER.dx(1), "Attack");
		GameWorld.npcs.add(hand);
		GameWorld.local.setInteracting(hand);
		// A warhammer in equipment slot 3 with special attack on makes the tracker want a special
		// after two ticks.
		GameWorld.equipment.put(3, new Item(13576, "Dragon warhammer", 1));
		GameWorld.specEnabled = true;
		example.ticks(2);
		assertTrue(plugin.getSpecialTracker().shouldSpecial());
		// Neither a 0 hit flagged true nor a 30 hit flagged false counts; only the 30 flagged true
		// does, and it stops further specials.
		post(new HitsplatApplied(hand, new Hitsplat(0, true)));
		post(new HitsplatApplied(hand, new Hitsplat(30, false)));
		assertTrue(plugin.getSpecialTracker().shouldSpecial());
		post(new HitsplatApplied(hand, new Hitsplat(30, true)));
		assertFalse(plugin.getSpecialTracker().shouldSpecial());
		// A head spawn resets the count even though the head is not in the scene.
		post(new GameObjectSpawned(head));
		assertTrue(plugin.getSpecialTracker().shouldSpecial());
	}

	@Test
	void afterTheRaidTheChestTaskTurnsPrayersOffAndStopsAtTheChestsHiddenName()
	{
		// The chest lies 3 north. In this one tick the prayers go off once, the chest task throws,
		// and the raid stays unfinished.
		GameWorld.varbits.put(5425, 5); // past the last floor: GET_OUT
		GameWorld.objects.add(new GameObject(30028, "Ancient chest", PLAYER.dy(3), "Search"));
		GameWorld.prayers.add(Prayer.PROTECT_FROM_MAGIC);
		example.ticks(1);
		assertTrue(GameWorld.prayers.isEmpty());
		assertEquals(1, GameWorld.logged("prayers off").size());
		assertEquals(1, GameWorld.logged(threw("Loot Chest")).size());
		assertFalse(plugin.isFinished());
	}

	@Test
	void chestDialogWithoutTheHiddenOptionsFinishesTheRaid()
	{
		GameWorld.varbits.put(5425, 5);
		// With the chest's dialog widgets open, the raid is marked finished within one tick, and
		// the chest task logs nothing at all.
		GameWorld.widgets.add(new Widget(539, 1, 11, ""));
		GameWorld.widgets.add(new Widget(539, 5, 0, "Bank all", "Bank-all"));
		GameWorld.prayers.add(Prayer.PROTECT_FROM_MAGIC);
		example.ticks(1);
		assertTrue(plugin.isFinished());
		assertTrue(GameWorld.logged("Loot Chest").isEmpty());
		// the chest task leaves the prayers on then: the flick task, outside the arena, turns them off
		assertEquals(1, GameWorld.logged("task acted: Prayer Flicking").size());
		assertTrue(GameWorld.prayers.isEmpty());

		// while the player moves, the chest task waits
		plugin.setFinished(false);
		// Finished is cleared by hand, so a tick while moving shows the chest task does not set it
		// again.
		GameWorld.local.setMoving(true);
		example.ticks(1);
		assertFalse(plugin.isFinished());
	}
}
