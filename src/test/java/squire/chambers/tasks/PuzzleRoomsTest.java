/*
 * Drives the rooms without a boss one tick at a time and reads the shared GameWorld's action log
 * to tell whether the named task acted, threw a NullPointerException or stayed idle. Each test
 * calls enter first: it builds a three-room raid, and room and next are read from it by every
 * helper. The tests then lay NPCs, objects, ground items, inventory and equipment into GameWorld
 * before each tick. Walks and interactions are checked by their logged text, and stop shuts the
 * example down after every test so the next test gets a fresh plug-in.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** The rooms without a boss (crabs, tightrope, ice demon, thieving, scavengers, farming), run through the started plug-in. */
class PuzzleRoomsTest
{
	/**
	 * Set only by enter; a test that never enters leaves it null, which is why stop checks it
	 * first.
	 */
	private ChambersExample example;
	private SquireChambersPlugin plugin;
	/**
	 * The middle room, index 1 of the plug-in's rooms, where the player starts and where objects
	 * and NPCs are placed.
	 */
	private RoomPath room;
	/**
	 * The empty room after the middle one; a task that has finished its room walks to
	 * next.destination.
	 */
	private RoomPath next;

	@AfterEach
	void stop() throws Exception
	{
		// Skips the shutdown when the test failed before enter set the example.
		if (example != null)
		{
			example.stop();
		}
	}

	/** A raid of START, the given room and an empty room eastwards on the given plane; the player at (x, y) of the middle room. */
	private void enter(int plane, RoomType type, int x, int y) throws Exception
	{
		example = StandInRaid.enter(plane, type, x, y);
		plugin = example.getPlugin();
		// Index 0 is the START room, so index 1 is the room under test and index 2 the empty room
		// east of it.
		room = plugin.getRooms().get(1);
		next = plugin.getRooms().get(2);
	}

	/**
	 * Returns "acted", "threw" or "idle" for this one tick only, because StandInRaid.tick clears
	 * the action log first.
	 */
	private String tick(String task)
	{
		return StandInRaid.tick(example, task);
	}

	private NPC npc(int id, String name, int x, int y)
	{
		return StandInRaid.npc(room, id, name, x, y);
	}

	private void object(int id, String name, int x, int y, String... actions)
	{
		// x and y are tile offsets from the room's south-west origin, so (5, 25) is 5 tiles east
		// and 25 north of it.
		GameWorld.objects.add(new GameObject(id, name, room.origin.dx(x).dy(y), actions));
	}

	private static void hold(int id, String name, int count)
	{
		// Adds count separate single items rather than one stack, so hold(id, name, 27) fills 27
		// inventory slots.
		for (int i = 0; i < count; i++)
		{
			GameWorld.addInventory(id, name, 1);
		}
	}

	/** Wears a weapon of the given style, the gear the room's setup is worked out from. */
	private static void wield(int id, WeaponStyle style)
	{
		// The stats, the style map and the equipment all use slot 3, so the worn item has both
		// stats and a style for the setup to read.
		GameWorld.itemStats.put(id, new ItemStats(true, ItemEquipmentStats.builder().slot(3).aspeed(4).amagic(20).aslash(80).str(80).build()));
		WeaponMap.StyleMap.put(id, style);
		Item weapon = new Item(id, "weapon " + id, 1);
		weapon.setSlot(3);
		GameWorld.equipment.put(3, weapon);
	}

	private boolean walked(WorldPoint to)
	{
		// True when at least one "walk to" entry for that point was logged since the last tick
		// cleared the log.
		return !GameWorld.logged("walk to " + to).isEmpty();
	}

	@Test
	void crabsFightHangsOnTheHiddenCrabNameAndTheRoomIsLeftOnceCleared() throws Exception
	{
		enter(3, RoomType.CRABS, 16, 16);
		// Placed at (12, 14) of the middle room, 4 tiles west and 2 south of the player at (16,
		// 16).
		NPC crab = npc(7576, "Jewelled Crab", 12, 14);
		object(29758, "Crystal", 5, 25, "Inspect");
		// getPrayers looks the crab up by a hidden name: contains(null) throws
		assertEquals("threw", tick("Crabs"));

		// register = true: the task's graphic handler is on the bus, and its hidden-name test throws the same way
		crab.setGraphic(245);
		// The event is posted straight on the host's bus; the subscriber's NullPointerException
		// ends up in the log rather than in this test.
		example.getHost().getEventBus().post(new GraphicChanged(crab));
		assertFalse(GameWorld.logged("subscriber CrabsTask.onGraphicChanged threw java.lang.NullPointerException").isEmpty());

		// With no NPC left the room counts as cleared, so the task acts by walking to the next
		// room's entry.
		GameWorld.npcs.clear();
		assertEquals("acted", tick("Crabs"));
		assertTrue(walked(next.destination));
	}

	@Test
	void crabsWalkFallingBackToAttackWithNoCrabInViewAttacksNothing() throws Throwable
	{
		enter(3, RoomType.CRABS, 16, 16);
		// Calls the private attackTarget by reflection; GameWorld.npcs is empty here, so no
		// "interact" entry may appear.
		StandInRaid.call(StandInRaid.task(plugin, CrabsTask.class), "attackTarget");
		assertTrue(GameWorld.logged("interact").isEmpty());
	}

	@Test
	void crabTilesTurnWithTheDirectionTheRoomIsEnteredFrom()
	{
		// "-SENW" gives five rooms: START, then four crab rooms entered going south, east, north
		// and west.
		List<RoomPath> rooms = RoomPath.parsePath(new RaidLayout(new WorldPoint(3296, 5184, 3), "-SENW",
			Arrays.asList(RoomType.START, RoomType.CRABS, RoomType.CRABS, RoomType.CRABS, RoomType.CRABS)));
		// CRABS_BASE_1 lies 10 east and 16 north of the corner of a room entered going south; the others are it turned
		int[][] turned = {{10, 16}, {15, 10}, {21, 15}, {16, 21}};
		for (int i = 0; i < 4; i++)
		{
			// Room i + 1 is the crab room entered by the i-th direction letter, skipping START at
			// index 0.
			RoomPath crabs = rooms.get(i + 1);
			assertEquals(crabs.origin.dx(turned[i][0]).dy(turned[i][1]), AttackPoint.CRABS_BASE_1.resolve(crabs));
			for (AttackPoint point : AttackPoint.values())
			{
				// Every attack point, not just CRABS_BASE_1, must resolve to a tile inside its own
				// room for all four entry directions.
				assertTrue(crabs.contains(point.resolve(crabs)), point + " in a room entered " + crabs.entryCode);
			}
		}
	}

	@Test
	void tightropeHangsOnTheHiddenRopeNameAndTheRoomIsLeftOnceCrossed() throws Exception
	{
		enter(3, RoomType.TIGHTROPE, 16, 4);
		// The magic weapon is worn before the tick because the room's setup is worked out from the
		// worn weapon.
		wield(11905, WeaponStyle.MAGIC);
		npc(7559, "Deathly ranger", 10, 28);
		npc(7560, "Deathly mage", 22, 28);
		object(29750, "Tightrope", 16, 14, "Cross");
		assertEquals("threw", tick("Tightrope"));

		// Once the rangers, mages and rope are gone, the task acts by walking on to the next room.
		GameWorld.npcs.clear();
		GameWorld.objects.clear();
		assertEquals("acted", tick("Tightrope"));
		assertTrue(walked(next.destination));
	}

	@Test
	void iceDemonRoomWaitsOnTheKindlingCountThenWalksOnOrToTheRoomsMiddle() throws Exception
	{
		enter(3, RoomType.ICE_DEMON, 16, 16);
		wield(11905, WeaponStyle.MAGIC);
		npc(7584, "Ice demon", 16, 24);
		object(29747, "Unlit brazier", 8, 24, "Light");
		assertEquals("threw", tick("Ice Demon"));

		// the demon is down; 54 kindling still to go with Woodcutting 99, so the task looks up its tools by hidden names
		GameWorld.npcs.clear();
		assertEquals("threw", tick("Ice Demon"));
		// Two rounds of 27: kindling held on one tick and gone on the next is counted, so the
		// count grows 27 + 27 = 54.
		for (int round = 0; round < 2; round++)
		{
			hold(20799, "Kindling", 27);
			tick("Ice Demon");
			// Emptying every slot is the change the count sees; the kindling leaves the inventory
			// while the player stands in the ice demon room.
			Arrays.fill(GameWorld.inventory, null);
			tick("Ice Demon");
		}
		// 54 reaches the count the task waits for, and on that tick it walks to the next room.
		assertEquals(54, plugin.getKindlingCount());
		assertTrue(walked(next.destination));
		// already walking there: no new walk is due
		assertEquals("idle", tick("Ice Demon"));

		// the way out is shut: the task finds no exit by its hidden name and heads for the room's middle
		GameWorld.blocked.add(room.exitPoint);
		assertEquals("acted", tick("Ice Demon"));
		assertTrue(walked(room.origin.dx(14).dy(14)));
	}

	@Test
	void thievingSearchesTheChestsByIdUntilTheGrubCountIsReachedThenWalksOn() throws Exception
	{
		enter(3, RoomType.THIEVING, 16, 16);
		// The chest at (10, 20) is what the task searches; the trough at (16, 8) is where grubs
		// would go.
		object(29742, "Chest", 10, 20, "Search");
		object(29746, "Trough", 16, 8, "Deposit");
		assertEquals("acted", tick("Thieving"));
		// The logged action is '' because the task searches the chest by its id with an empty
		// action string.
		assertFalse(GameWorld.logged("interact '' with GameObject Chest (29742)").isEmpty());

		// enough grubs held to deposit: the trough is looked up by "" names and actions, which no object carries
		hold(20885, "Grubs", 23);
		assertEquals("idle", tick("Thieving"));

		// Emptying the 23 grubs counts them; 7 more held and then dropped bring the count to 23 +
		// 7 = 30.
		Arrays.fill(GameWorld.inventory, null);
		tick("Thieving");
		hold(20885, "Grubs", 7);
		tick("Thieving");
		Arrays.fill(GameWorld.inventory, null);
		// The tick that sees the last 7 leave acts, since 30 is enough, and the task walks to the
		// next room.
		assertEquals("acted", tick("Thieving"));
		assertEquals(30, plugin.getGrubCount());
		assertTrue(walked(next.destination));
	}

	@Test
	void kindlingAndGrubsCountOnlyWhatLeavesTheInventoryInTheirRoomAndStartAgainForANewRaid() throws Exception
	{
		enter(3, RoomType.THIEVING, 16, 16);
		hold(20885, "Grubs", 5);
		// Grubs go into slots 0 to 4 and kindling into slots 5 to 9, since hold fills one slot per
		// item.
		hold(20799, "Kindling", 5);
		example.ticks(1);
		// Clears slots 0 to 6: all 5 grubs and 2 kindling; the grubs count because this is the
		// thieving room, the kindling does not because it is not the ice demon room.
		Arrays.fill(GameWorld.inventory, 0, 7, null);
		example.ticks(1);
		assertEquals(5, plugin.getGrubCount());
		assertEquals(0, plugin.getKindlingCount());

		// Moves the player into the empty room, so the 4 grubs dropped there leave the count at 5.
		GameWorld.local = new Player("me", next.origin.dx(16).dy(16));
		hold(20885, "Grubs", 4);
		example.ticks(1);
		Arrays.fill(GameWorld.inventory, null);
		example.ticks(1);
		assertEquals(5, plugin.getGrubCount());

		// Setting a layout, even the same one, starts the counts again from 0, as a new raid
		// would.
		plugin.setRaidLayout(plugin.getRaidLayout());
		assertEquals(0, plugin.getGrubCount());
	}

	@Test
	void scavengersPrepTakesTheDropsFreesASlotWalksToTheMiddleAndLeavesWithEnough() throws Exception
	{
		// Plane 2 makes this the lower-floor scavengers room, whose task is the prep one; plane 3
		// gives the top-floor walk-through task tested below.
		enter(2, RoomType.SCAVENGERS, 2, 2);
		wield(4151, WeaponStyle.MELEE);
		GameWorld.groundItems.add(new TileItem(20911, "Scavenger drop", 1, room.origin.dx(12).dy(12)));
		// The task name is matched as the plug-in logs it, spelling included.
		assertEquals("acted", tick("Scavangers (Prep)"));
		assertFalse(GameWorld.logged("interact '' with TileItem Scavenger drop (20911)").isEmpty());

		// full, with an empty vial: that one goes
		GameWorld.groundItems.clear();
		// 28 coins fill every slot; slot 5 is then cleared so the vial lands there and the
		// inventory is full again.
		hold(995, "Coins", 28);
		GameWorld.inventory[5] = null;
		GameWorld.addInventory(229, "Vial", 1);
		assertEquals("acted", tick("Scavangers (Prep)"));
		// Only the vial is dropped: slot 5 is empty after the tick and a drop of the vial is
		// logged.
		assertNull(GameWorld.inventory[5]);
		assertFalse(GameWorld.logged("drop Item Vial (229)").isEmpty());

		// the scavenger is looked up by a hidden name and not found: the task heads for the room's middle
		Arrays.fill(GameWorld.inventory, null);
		npc(7602, "Scavenger beast", 20, 20);
		assertEquals("acted", tick("Scavangers (Prep)"));
		assertTrue(walked(room.bounds.getCenter()));
		// Not finding the scavenger also means no prayer is switched on.
		assertTrue(GameWorld.logged("pray").isEmpty());

		// 16 of one drop id and 4 of the other are held; with these the task acts by walking to
		// the next room.
		GameWorld.addInventory(20911, "Scavenger drop", 16);
		GameWorld.addInventory(20910, "Scavenger drop", 4);
		assertEquals("acted", tick("Scavangers (Prep)"));
		assertTrue(walked(next.destination));
	}

	@Test
	void topFloorScavengersAndFarmingRoomsAreWalkedThrough() throws Exception
	{
		enter(3, RoomType.SCAVENGERS, 16, 16);
		assertEquals("acted", tick("Scavangers (Top Floor)"));
		assertTrue(walked(next.destination));
		// still far from where it walks to: no new walk is due
		GameWorld.destination = next.destination.dx(20);
		assertEquals("idle", tick("Scavangers (Top Floor)"));
		example.stop();

		// A new example for the farming room; the first was stopped just above, since only one
		// runs at a time.
		enter(3, RoomType.FARMING, 16, 16);
		assertEquals("acted", tick("Farming (Top Floor)"));
		assertTrue(walked(next.destination));
		// the far side is not open yet: walk to this room's way out
		GameWorld.blocked.add(room.exitPoint);
		assertEquals("acted", tick("Farming (Top Floor)"));
		assertTrue(walked(room.exitPoint));
	}
}
