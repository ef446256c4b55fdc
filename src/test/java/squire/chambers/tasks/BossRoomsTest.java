/*
 * Each test enters one boss room, ticks the named task and reads the outcome word ("acted",
 * "threw" or "idle") and GameWorld's log of actions. The plugin's own task objects, fetched with
 * task(), are stepped directly where a tick stops early. enter fills the shared fields, and the
 * after-each hook stops the example only if one was started.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static squire.chambers.tasks.StandInRaid.call;


import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/**
 * The boss rooms, run through the started plug-in in a stand-in raid (START, the boss room, an empty
 * room eastwards). Where a task's run stops at a step that hangs on a hidden string, its next steps
 * are taken by calling executeStep() on the plug-in's own task, as the run would after that step.
 */
class BossRoomsTest
{
	/**
	 * Filled by enter: room is the plugin's second room (the boss room) and next the third, whose
	 * destination is the tile the tasks walk on to.
	 */
	private ChambersExample example;
	private SquireChambersPlugin plugin;
	private RoomPath room;
	private RoomPath next;

	@AfterEach
	void stop() throws Exception
	{
		// The Vasa phase test never calls enter, so example is still null there and stopping is
		// skipped.
		if (example != null)
		{
			example.stop();
		}
	}

	/** The player at (x, y) of the boss room on plane 3, where room tracking finds it, with the example's gear. */
	private void enter(RoomType type, int x, int y) throws Exception
	{
		// The boss rooms sit on plane 3. Gear is laid only after the raid is entered and both
		// rooms are read.
		example = StandInRaid.enter(3, type, x, y);
		plugin = example.getPlugin();
		room = plugin.getRooms().get(1);
		next = plugin.getRooms().get(2);
		example.layGear();
	}

	private String tick(String task)
	{
		// Returns the outcome word reported for the named task's tick, such as "acted", "idle" or
		// "threw".
		return StandInRaid.tick(example, task);
	}

	private NPC npc(int id, String name, int x, int y)
	{
		// Places the NPC at (x, y) from the boss room's corner, as the later room.origin offsets
		// match.
		return StandInRaid.npc(room, id, name, x, y);
	}

	private <T> T task(Class<T> type)
	{
		return StandInRaid.task(plugin, type);
	}

	private boolean logged(String text)
	{
		// True when any log line contains the text, so a short text such as "walk to" matches
		// every walk.
		return !GameWorld.logged(text).isEmpty();
	}

	@Test
	void tektonHangsOnItsHiddenNameThenOnItsGearAndItsStepWalksOnOnceTheRoomIsClear() throws Exception
	{
		enter(RoomType.TEKTON, 16, 10);
		npc(7540, "Tekton", 14, 16);
		// getPrayers looks Tekton up by a hidden name: contains(null) throws before any prayer
		assertEquals("threw", tick("Tekton"));
		assertFalse(logged("pray"));

		// Tekton is down: the gear step looks the special and crush weapons up by hidden names
		GameWorld.npcs.clear();
		assertEquals("threw", tick("Tekton"));
		assertFalse(logged("equip"));

		// its step: no Tekton and no door found, the way out is open: on to the next room
		TektonTask tekton = task(TektonTask.class);
		// true means the step acted, and the log now holds the walk to the next room's entry tile.
		assertTrue(tekton.executeStep());
		assertTrue(logged("walk to " + next.destination));
		// the way out is shut and the exit object is looked up by a hidden name: nothing to do
		GameWorld.blocked.add(room.exitPoint);
		// Clearing the actions also empties what logged reads: the walk logged above no longer
		// counts, so the check below sees only this step.
		GameWorld.actions.clear();
		assertFalse(tekton.executeStep());
		assertFalse(logged("walk to"));
	}

	@Test
	void tektonsSafeTilesAreItsFourCornersAndTheNearestTileOutOfItsFallingRocks() throws Throwable
	{
		enter(RoomType.TEKTON, 16, 10);
		tick("Tekton");
		TektonTask tekton = task(TektonTask.class);
		NPC boss = npc(7540, "Tekton", 14, 16);
		WorldPoint t = boss.getWorldLocation();
		// The tiles relative to Tekton's tile t, in order, are (4, 3), (3, -1), (-1, 0) and (0,
		// 4).
		assertEquals(List.of(t.dx(4).dy(3), t.dx(3).dy(-1), t.dx(-1), t.dy(4)), call(tekton, "getTektonTiles"));
		// facings snap to the four quarters within 100 units, 0 across the wrap
		assertEquals(0, call(tekton, "quantizeOrientation", 2000));
		assertEquals(512, call(tekton, "quantizeOrientation", 600));
		assertEquals(-1, call(tekton, "quantizeOrientation", 300));

		// no rock falling: the player's own tile; a rock (660) on it: the nearest tile out of its 3x3, towards the start tile
		WorldPoint start = AttackPoint.TEKTON_START.resolve(room);
		// The player stands 5 west of the start tile. With no rock projectile, findSafeTile
		// returns the player's own tile.
		GameWorld.local.setWorldLocation(start.dx(-5));
		assertEquals(start.dx(-5), call(tekton, "findSafeTile"));
		GameWorld.projectiles.add(new Projectile(660, start.dx(-5)));
		// Rock 660 lands on the player's tile at x offset -5, so its 3x3 covers -6 to -4. Offset
		// -3 is the nearest free column on the start tile's side.
		assertEquals(start.dx(-3), call(tekton, "findSafeTile"));
		GameWorld.blocked.add(start.dx(-3));
		// With -3 blocked, the result must lie 2 from the rock's tile and 3 from start, such as
		// (-3, 1). The test pins only these distances, not which tile is chosen.
		WorldPoint safe = (WorldPoint) call(tekton, "findSafeTile");
		assertEquals(2, safe.distanceTo(start.dx(-5)));
		assertEquals(3, safe.distanceTo(start));
	}

	@Test
	void vasaPraysAgainstMissilesThenHangsOnItsPhaseAndItsStepWalksOnOnceVasaIsDown() throws Exception
	{
		enter(RoomType.VASA, 16, 10);
		Item bow = GameWorld.inventory[1];
		GameWorld.inventory[1] = null;
		// The bow moves from inventory slot 1 into equipment slot 3, the weapon slot, so Vasa is
		// faced with it worn.
		GameWorld.equipment.put(3, bow);
		npc(7566, "Vasa Nistirio", 14, 16);
		// any NPC counts for the prayers ("" name); the gear asks Vasa's phase, which looks it up by a hidden name
		assertEquals("threw", tick("Vasa"));
		// The logged prayers appear as a list, in this order.
		assertTrue(logged("pray [PROTECT_FROM_MISSILES, RIGOUR]"));

		GameWorld.npcs.clear();
		assertEquals("threw", tick("Vasa"));
		// With Vasa gone, prayers are switched off before the gear step throws again.
		assertTrue(logged("prayers off"));

		// idle phase, nothing to take: on to the next room; with the way out shut, to the room's middle
		VasaTask vasa = task(VasaTask.class);
		assertTrue(vasa.executeStep());
		assertTrue(logged("walk to " + next.destination));
		GameWorld.blocked.add(room.exitPoint);
		assertTrue(vasa.executeStep());
		// (16, 16) from the corner is the room's middle tile; executeStep still returns true with
		// the exit shut.
		assertTrue(logged("walk to " + room.origin.dx(16).dy(16)));
	}

	@Test
	void vasasPhaseIsIdleWithNoNpcAroundAndOtherwiseHangsOnItsHiddenNames()
	{
		// reset is needed because this test starts no example. With no NPC around, getState
		// answers without any name lookup.
		GameWorld.reset();
		assertEquals(ShamanStates.STATE_IDLE, ShamanStates.getState());
		GameWorld.npcs.add(new NPC(7566, "Vasa Nistirio", new WorldPoint(3340, 5200, 3), "Attack"));
		// With a Vasa NPC present, getState reaches its name check and throws.
		assertThrows(NullPointerException.class, ShamanStates::getState);
	}

	@Test
	void vespulaHangsOnItsHiddenNameThenOnItsGearAndItsStepLootsThenWalksOn() throws Exception
	{
		enter(RoomType.VESPULA, 16, 10);
		npc(7531, "Vespula", 16, 20);
		assertEquals("threw", tick("Vespula"));
		assertFalse(logged("pray"));
		GameWorld.npcs.clear();
		// the ranged weapon against the portal is looked up by hidden names
		assertEquals("threw", tick("Vespula"));

		VespulaTask vespula = task(VespulaTask.class);
		// holding anything, the loot check looks the inventory up by a hidden name
		assertThrows(NullPointerException.class, vespula::executeStep);
		Arrays.fill(GameWorld.inventory, null);
		// The drop lies at (12, 12) from the room's corner. The loot step interacts with it and
		// returns true.
		TileItem drop = new TileItem(20911, "Stinkhorn mushroom", 1, room.origin.dx(12).dy(12));
		GameWorld.groundItems.add(drop);
		assertTrue(vespula.executeStep());
		assertTrue(logged("interact 'null' with " + drop));
		GameWorld.groundItems.clear();
		// Once the ground is clear, the same step walks on instead of looting.
		assertTrue(vespula.executeStep());
		assertTrue(logged("walk to " + next.destination));
	}

	@Test
	void muttadilesPrayerFollowsTheSmallOnesReachAndTheStepHangsOnTheHiddenFoodName() throws Exception
	{
		enter(RoomType.MUTTADILES, 16, 10);
		NPC small = npc(7562, "Muttadile", 16, 11);
		assertEquals("threw", tick("Muttadiles"));
		// The small muttadile stands one tile north of the player at (16, 10), so melee is prayed
		// against. Moved to (16, 14), four tiles away, it switches the prayer to missiles, with
		// Piety both times.
		assertTrue(logged("pray [PROTECT_FROM_MELEE, PIETY]"));
		small.setWorldLocation(room.origin.dx(16).dy(14));
		tick("Muttadiles");
		assertTrue(logged("pray [PROTECT_FROM_MISSILES, PIETY]"));

		// the plug-in keeps the tick of the player's last attack: an animation while it fights an NPC
		GameWorld.local.setInteracting(small);
		GameWorld.local.setAnimation(7552);
		// No tick runs between setting the animation and reading lastAttackTick, so the plugin
		// records it as soon as the animation changes while the player fights small.
		assertEquals(GameWorld.tickCount, plugin.getLastAttackTick());

		// with the muttadiles up, the food check looks the inventory up by a hidden name; once down: on to the next room
		MuttadilesTask muttadiles = task(MuttadilesTask.class);
		// While muttadiles stand, executeStep throws rather than returning.
		assertThrows(NullPointerException.class, muttadiles::executeStep);
		GameWorld.npcs.clear();
		assertTrue(muttadiles.executeStep());
		assertTrue(logged("walk to " + next.destination));
	}

	@Test
	void aBossRoomLastOnItsFloorIsNotLeftByWalkingToItsBlankExit() throws Exception
	{
		enter(RoomType.MUTTADILES, 16, 10);
		// The start room's corner sits 32 tiles west of the boss room's, and "-E#" gives three
		// rooms: START, MUTTADILES and EMPTY.
		plugin.setRaidLayout(new RaidLayout(room.origin.dx(-32), "-E#", List.of(RoomType.START, RoomType.MUTTADILES, RoomType.EMPTY)));
		tick("Muttadiles");
		// the exit of a room left by the stairs is (0, 0, 0), outside the scene: the task looks for the stairs (a hidden name)
		assertFalse(task(MuttadilesTask.class).executeStep());
		assertFalse(logged("walk to"));
	}

	@Test
	void guardiansHangOnTheirHiddenNameAndOnceDownTheTaskGearsForMeleeAndWalksOn() throws Throwable
	{
		enter(RoomType.GUARDIANS, 16, 10);
		npc(7569, "Guardian", 14, 20);
		// Two guardians stand at x 14 and 18 on row 20.
		npc(7571, "Guardian", 18, 20);
		assertEquals("threw", tick("Guardians"));
		// the approach tile lies on the guardians' safe area, which is looked up by a hidden name
		assertThrows(NullPointerException.class, () -> call(task(GuardiansTask.class), "getApproachPoint"));

		GameWorld.npcs.clear();
		// Once both are down, a single tick equips the Bandos chestplate and walks to next's
		// entry.
		assertEquals("acted", tick("Guardians"));
		assertTrue(logged("equip Item Bandos chestplate (11832)"));
		assertTrue(logged("walk to " + next.destination));
	}

	@Test
	void mysticsAreFacedFromATileInTheirLineThenWaitedForAtTheSafespotAndTheRoomIsLeft() throws Exception
	{
		enter(RoomType.MYSTICS, 16, 10);
		NPC mystic = npc(7604, "Skeletal Mystic", 16, 20);
		mystic.setIndex(1);
		// m is the mystic's tile, (16, 20) from the room's corner.
		WorldPoint m = mystic.getWorldLocation();
		// the nearest tile within 3 and at least 2 away that every tile of the mystic sees
		assertEquals("acted", tick("Mystics"));
		// The first pick is (-3, -3) from the mystic: three tiles away on the diagonal.
		assertTrue(logged("walk to " + m.dx(-3).dy(-3)));
		GameWorld.blocked.add(m.dx(-2).dy(-2));
		tick("Mystics");
		// Blocking (-2, -2), which lies between (-3, -3) and the mystic, breaks that tile's line
		// of sight. The next pick is (-2, -3).
		assertTrue(logged("walk to " + m.dx(-2).dy(-3)));

		// it comes for the player: the task heads for the safespot, where the count of mystics hangs on a hidden name
		mystic.setInteracting(GameWorld.local);
		mystic.setMoving(true);
		tick("Mystics");
		WorldPoint safespot = AttackPoint.MYSTICS_SAFESPOT.resolve(room);
		// A mystic that targets the player and moves sends the task to the safespot resolved for
		// this room.
		assertTrue(logged("walk to " + safespot));
		mystic.setMoving(false);
		GameWorld.local.setWorldLocation(safespot);
		// Standing still at the safespot, the task throws.
		assertEquals("threw", tick("Mystics"));

		// the task is on the bus: its animation handler tests the actor's name against a hidden one
		mystic.setAnimation(5528);
		// The exception from onAnimationChanged is caught and logged under the subscriber's name,
		// not raised in the test.
		assertTrue(logged("subscriber MysticsTask.onAnimationChanged threw java.lang.NullPointerException"));

		// none left: on to the next room (the mystic it holds still counts for its wait at the safespot)
		GameWorld.npcs.clear();
		assertEquals("acted", tick("Mystics"));
		// Exactly one walk to next's entry over the whole test, so none happened earlier on.
		assertEquals(1, GameWorld.logged("walk to " + next.destination).size());
	}

	@Test
	void aMysticsLineToATileIsBrokenByABlockedTileOrAnotherPlane() throws Exception
	{
		enter(RoomType.MYSTICS, 16, 10);
		MysticsTask mystics = task(MysticsTask.class);
		WorldPoint m = room.origin.dx(16).dy(20);
		// Unblocked, a single tile at m sees three tiles east, and an area built around m reaches
		// (-3, 1).
		assertTrue(mystics.canReachArea(Static.getClient(), m.toWorldArea(), m.dx(3).toWorldArea()));
		assertTrue(mystics.canReachAnyPoint(Static.getClient(), m.createWorldArea(1), m.dx(-3).dy(1).toWorldArea()));
		GameWorld.blocked.add(m.dx(2));
		// Blocking (2, 0) cuts the straight line from m to (3, 0).
		assertFalse(mystics.canReachArea(Static.getClient(), m.toWorldArea(), m.dx(3).toWorldArea()));
		// only the mystic's east column sees past the block: one tile that does is enough
		assertTrue(mystics.canReachAnyPoint(Static.getClient(), m.createWorldArea(1), m.dx(4).dy(1).toWorldArea()));
		// A target one plane down fails even though its x and y are in view.
		assertFalse(mystics.canReachArea(Static.getClient(), m.toWorldArea(), m.dz(-1).dx(-3).toWorldArea()));
	}

	@Test
	void shamansTaskHoldsTheRoomDoingNothing() throws Exception
	{
		enter(RoomType.SHAMANS, 16, 10);
		npc(7573, "Lizardman shaman", 16, 20);
		assertEquals("acted", tick("Shamans"));
		GameWorld.npcs.clear();
		assertEquals("acted", tick("Shamans"));
		// The task returns "acted" whether or not a shaman stands, and none of its ticks walks,
		// prays or equips.
		assertFalse(logged("walk to") || logged("pray") || logged("equip"));
	}
}
