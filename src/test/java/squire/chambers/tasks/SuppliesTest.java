/*
 * Checks the supply tasks (eating, overload, stamina, prayer, dropping spare items, picking up
 * brews) and the overload cooldown tracker by laying a world and running ticks through the started
 * plug-in. Most rule tests go through outcome, which builds a fresh plug-in for every case, so no
 * state is carried from one case to the next. enter puts the player in a chosen room of a started
 * raid and sets the current room directly instead of waiting for room tracking. Names the tasks
 * look for are read from their own string tables at run time and never written out here.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.unethicalite.api.items.Inventory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** The supply tasks (priority 30000) and the overload cooldown tracker, run through the started plug-in. */
class SuppliesTest
{
	private static final WorldPoint ORIGIN = new WorldPoint(3296, 5184, 3);
	private ChambersExample example;
	private SquireChambersPlugin plugin;

	/**
	 * Stops any earlier example first, since GameWorld is shared and only one plug-in should react
	 * to it.
	 */
	private void start() throws Exception
	{
		if (example != null)
		{
			example.stop();
		}
		example = new ChambersExample();
		plugin = example.start();
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
		// Cleared so the next start does not stop an example twice.
		example = null;
	}

	/** A started raid of these rooms in a row eastwards on the top floor, the player in the middle of rooms[index]. */
	private RoomPath enter(int index, RoomType... rooms)
	{
		GameWorld.instanced = true;
		// Both varbits are needed: 5432 for being in the raid and 5425 for a started raid on the
		// top floor.
		GameWorld.varbits.put(5432, 1); // in the raid (RoomStateHelper.isFirstBitSet)
		GameWorld.varbits.put(5425, 1); // raid started, top floor (RoomStateHelper.getLevelStage)
		// Rooms in a row eastwards from ORIGIN, so room i lies 32 * i tiles east of it.
		plugin.setRaidLayout(new RaidLayout(ORIGIN, "-" + "E".repeat(rooms.length - 1), List.of(rooms)));
		RoomPath room = plugin.getRooms().get(index);
		GameWorld.local = new Player("me", room.origin.dx(16).dy(16));
		// Sets the current room straight away, so the task runs on the first tick without the
		// tracker moving first.
		plugin.setCurrentRoom(room);
		return room;
	}

	/** From a fresh start, lays the world, runs one tick: "acted", "threw" (the task's exception) or "idle". */
	private String outcome(String task, Runnable lay) throws Exception
	{
		// A fresh plug-in before laying the world, so every case starts from the same state.
		start();
		lay.run();
		example.ticks(1);
		return !GameWorld.logged("task acted: " + task).isEmpty() ? "acted"
			: !GameWorld.logged("task '" + task + "' threw java.lang.NullPointerException").isEmpty() ? "threw" : "idle";
	}

	private <T> T task(Class<T> type)
	{
		return StandInRaid.task(plugin, type);
	}

	/** A string the task decodes at run time, read from its table rather than written here. */
	private static String decoded(Class<?> type, int index)
	{
		// Reads the task's static "strings" array and returns the entry at that index, so an item
		// carries the name the task compares against.
		return ((String[]) StandInRaid.staticField(type, "strings"))[index];
	}

	private static void health(int hitPoints)
	{
		GameWorld.boostedLevels.put(Skill.HITPOINTS, hitPoints);
	}

	@Test
	void cooldownTrackerOpensOneWindowOfTwentyFiveTicksOnTheOverloadVarbit() throws Exception
	{
		start();
		CooldownTracker tracker = plugin.getCooldownTracker();
		// -1 while no overload is counting down.
		assertEquals(-1, tracker.getRemainingTicks());

		// Setting the varbit to 5 opens a window of 25 ticks at once.
		example.getHost().setVarbit(5418, 5);
		assertEquals(5, tracker.getValue());
		assertEquals(25, tracker.getRemainingTicks());

		example.ticks(10);
		// After 10 ticks the value falls to 4, and the window shows 25 - 10 = 15 left; varbit 5417
		// changes nothing here.
		example.getHost().setVarbit(5418, 4);
		example.getHost().setVarbit(5417, 9);
		assertEquals(4, tracker.getValue());
		assertEquals(15, tracker.getRemainingTicks());

		// 20 more ticks would run past the end of the first window, so the change to 3 opens a new
		// one of 25.
		example.ticks(20);
		example.getHost().setVarbit(5418, 3);
		assertEquals(25, tracker.getRemainingTicks());

		// Back to 0, both value and remaining ticks read -1.
		example.getHost().setVarbit(5418, 0);
		assertEquals(-1, tracker.getValue());
		assertEquals(-1, tracker.getRemainingTicks());
	}

	@Test
	void eatTaskReachesForFoodBelowHalfHealthAndStopsAtTheHiddenFoodName() throws Exception
	{
		start();
		// Room 1 is Tekton; the player stands in it at 40 hitpoints.
		enter(1, RoomType.START, RoomType.TEKTON, RoomType.VESPULA);
		Item food = GameWorld.addInventory(385, "Food", 1, "Eat");
		health(40);
		example.ticks(1);
		assertEquals(1, GameWorld.logged("task 'Eating food' threw java.lang.NullPointerException").size());
		// The food is still in slot 0, so nothing was eaten before the task threw.
		assertEquals(food, GameWorld.inventory[0]);
	}

	@Test
	void eatThresholdsByRoom() throws Exception
	{
		// In Tekton's room the task acts at 49 hitpoints and not at 50.
		assertEquals("acted", outcome("Eating food", () -> { enter(1, RoomType.START, RoomType.TEKTON); health(49); }));
		assertEquals("idle", outcome("Eating food", () -> { enter(1, RoomType.START, RoomType.TEKTON); health(50); }));
		// In Vespula's room it stays idle even at 1 hitpoint.
		assertEquals("idle", outcome("Eating food", () -> { enter(1, RoomType.START, RoomType.VESPULA); health(1); }));
		// Vespula's threshold holds only standing in its room
		assertEquals("acted", outcome("Eating food", () -> {
			enter(1, RoomType.START, RoomType.VESPULA);
			// ORIGIN + (16, 0) is in the START room, not Vespula's, so 49 hitpoints makes it act
			// again.
			GameWorld.local.setWorldLocation(ORIGIN.dx(16));
			health(49);
		}));
		assertEquals("acted", outcome("Eating food", () -> { enter(1, RoomType.START, RoomType.VASA); health(49); }));
		// in Vasa's room the look for a nearby NPC (for the threshold of 20) is by a hidden name: it throws
		assertEquals("threw", outcome("Eating food", () -> {
			RoomPath room = enter(1, RoomType.START, RoomType.VASA);
			// An NPC 5 tiles in from the corner of Vasa's room, with health at 60.
			GameWorld.npcs.add(new NPC(1, "Npc", room.origin.dx(5).dy(5)));
			health(60);
		}));
	}

	@Test
	void eatTaskTakesThreeBitesOnceBegunThenTheBackupWhileAttackIsDrained() throws Exception
	{
		start();
		enter(1, RoomType.START, RoomType.TEKTON);
		EatFoodTask eat = task(EatFoodTask.class);
		// once begun, three bites even at full health; then it stops
		health(40);
		example.ticks(1);
		health(99);
		example.ticks(2);
		assertEquals(3, eat.eatCount);
		assertEquals(3, GameWorld.logged("task acted: Eating food").size());
		example.ticks(1);
		// The tick after the third bite the task is not paused and eats no more.
		assertFalse(eat.paused);

		// still low after three: three more
		health(40);
		// At 40 again, three more bites bring the count back to 3; one tick later a new round
		// starts at 1.
		example.ticks(3);
		assertEquals(3, eat.eatCount);
		example.ticks(1);
		assertEquals(1, eat.eatCount);

		// attack drained by more than 5: after the third bite the backup, the count stays at three
		GameWorld.boostedLevels.put(Skill.ATTACK, 93);
		example.ticks(3);
		assertEquals(3, eat.eatCount);
		assertEquals(10, GameWorld.logged("task acted: Eating food").size());
	}

	@Test
	void overloadIsDrunkWhileAFightLiesAhead() throws Exception
	{
		start();
		enter(1, RoomType.START, RoomType.TEKTON, RoomType.VESPULA);
		// An overload with 4 doses in Tekton's room, with Vespula still ahead; after one drink the
		// name ends in "(3)".
		Item overload = GameWorld.addInventory(20996, decoded(DrinkOverloadTask.class, 3) + "(4)", 1, "Drink");
		example.ticks(1);
		assertEquals(1, GameWorld.logged("task acted: Drink Overload").size());
		assertEquals(decoded(DrinkOverloadTask.class, 3) + "(3)", overload.getName());
	}

	@Test
	void overloadRules() throws Exception
	{
		String name = decoded(DrinkOverloadTask.class, 3) + "(4)";
		// The ice demon is room 1, thieving room 2, Tekton room 3 and Vespula room 4.
		RoomType[] raid = {RoomType.START, RoomType.ICE_DEMON, RoomType.THIEVING, RoomType.TEKTON, RoomType.VESPULA};
		// a fight ahead of the ice demon (puzzle rooms count) and of Tekton; none seen from thieving (skipped) or the last fight
		int[] roomAndOutcome = {1, 1, 2, 0, 3, 1, 4, 0};
		for (int i = 0; i < roomAndOutcome.length; i += 2)
		{
			int room = roomAndOutcome[i];
			assertEquals(roomAndOutcome[i + 1] == 1 ? "acted" : "idle", outcome("Drink Overload", () -> {
				enter(room, raid);
				GameWorld.addInventory(20996, name, 1, "Drink");
			}), "room " + raid[room]);
		}
		assertEquals("idle", outcome("Drink Overload", () -> {
			enter(3, raid);
			GameWorld.addInventory(20996, name, 1, "Drink");
			// With the overload varbit already set the task stays idle.
			GameWorld.varbits.put(5418, 1);
		}));
		assertEquals("idle", outcome("Drink Overload", () -> {
			enter(3, raid);
			GameWorld.addInventory(20996, name, 1, "Drink");
			// At 50 hitpoints it does not drink either.
			health(50);
		}));
	}

	@Test
	void overloadIsDrunkNorthOfTheBottomFloorObject() throws Exception
	{
		String object = decoded(DrinkOverloadTask.class, 1);
		String action = decoded(DrinkOverloadTask.class, 2);
		String name = decoded(DrinkOverloadTask.class, 3) + "(4)";
		// On the bottom floor the object sits at (3232, 5730, 0); the player is put one tile north
		// of it, then on it.
		WorldPoint at = new WorldPoint(3232, 5730, 0);
		for (int dy : new int[] {1, 0})
		{
			// One tile north the task drinks; on the object's own tile it stays idle.
			assertEquals(dy > 0 ? "acted" : "idle", outcome("Drink Overload", () -> {
				GameWorld.instanced = true;
				GameWorld.varbits.put(5432, 1);
				GameWorld.varbits.put(5425, 4); // the bottom floor
				GameWorld.objects.add(new TileObject(1, object, at, action));
				GameWorld.addInventory(20996, name, 1, "Drink");
				GameWorld.local = new Player("me", at.dy(dy));
			}));
		}
	}

	@Test
	void staminaPotionIsDrunkWhenRunEnergyIsLow() throws Exception
	{
		start();
		enter(1, RoomType.START, RoomType.TEKTON);
		Item stamina = GameWorld.addInventory(12625, "Potion(4)", 1, "Drink");
		GameWorld.runEnergy = 20;
		example.ticks(1);
		assertEquals("Potion(3)", stamina.getName());
	}

	@Test
	void staminaThresholds() throws Exception
	{
		// Rows of energy, boosted, outcome: unboosted it drinks below 30, boosted only below 10.
		int[][] energyBoostedOutcome = {{29, 0, 1}, {30, 0, 0}, {29, 1, 0}, {9, 1, 1}, {10, 1, 0}};
		for (int[] row : energyBoostedOutcome)
		{
			assertEquals(row[2] == 1 ? "acted" : "idle", outcome("Drink Stamina", () -> {
				enter(1, RoomType.START, RoomType.TEKTON);
				GameWorld.addInventory(12625, "Potion(4)", 1, "Drink");
				GameWorld.runEnergy = row[0];
				GameWorld.staminaBoosted = row[1] == 1;
				// Run is on in every row, so only energy and the boost decide.
				GameWorld.runEnabled = true;
			}), "energy " + row[0] + " boosted " + row[1]);
		}
	}

	@Test
	void prayerPotionIsLookedForAtFivePointsAndTheHiddenNameThrows() throws Exception
	{
		start();
		enter(1, RoomType.START, RoomType.TEKTON);
		Item potion = GameWorld.addInventory(2434, "Potion(4)", 1, "Drink");
		GameWorld.boostedLevels.put(Skill.PRAYER, 5);
		example.ticks(1);
		assertEquals(1, GameWorld.logged("task 'Restoring prayer' threw java.lang.NullPointerException").size());
		// The potion keeps all 4 doses, so nothing was drunk before the throw.
		assertEquals("Potion(4)", potion.getName());
	}

	@Test
	void prayerRules() throws Exception
	{
		// 6 prayer points in Tekton's room are not low enough; in Vespula's room at 1 point,
		// varbit 5417 set to 1 keeps it idle and 0 lets it look for the potion and throw.
		assertEquals("idle", outcome("Restoring prayer", () -> prayer(RoomType.TEKTON, 6, 0)));
		assertEquals("idle", outcome("Restoring prayer", () -> prayer(RoomType.VESPULA, 1, 1)));
		assertEquals("threw", outcome("Restoring prayer", () -> prayer(RoomType.VESPULA, 1, 0)));
		// outside the raid
		assertEquals("idle", outcome("Restoring prayer", () -> {
			// A tile on plane 0 outside the raid, with no raid varbits set, leaves the task idle.
			GameWorld.local = new Player("me", new WorldPoint(1233, 3570, 0));
			GameWorld.addInventory(2434, "Potion(4)", 1, "Drink");
			GameWorld.boostedLevels.put(Skill.PRAYER, 1);
		}));
	}

	private void prayer(RoomType room, int points, int varbit)
	{
		enter(1, RoomType.START, room);
		GameWorld.addInventory(2434, "Potion(4)", 1, "Drink");
		GameWorld.boostedLevels.put(Skill.PRAYER, points);
		GameWorld.varbits.put(5417, varbit);
	}

	@Test
	void spareItemsAreDroppedOneKindATick() throws Exception
	{
		start();
		enter(1, RoomType.START, RoomType.TEKTON);
		GameWorld.addInventory(229, "Vial", 1);
		GameWorld.addInventory(2347, "Hammer", 1);
		// One tick drops the vial in slot 0 and leaves the hammer in slot 1; the next drops the
		// hammer.
		example.ticks(1);
		assertNull(GameWorld.inventory[0]);
		assertEquals(2347, GameWorld.inventory[1].getId());
		example.ticks(1);
		assertTrue(Inventory.isEmpty());

		// With the start varbit back at 0 a new vial is kept.
		GameWorld.varbits.put(5425, 0);
		GameWorld.addInventory(229, "Vial", 1);
		example.ticks(1);
		assertEquals(229, GameWorld.inventory[0].getId());
	}

	@Test
	void spareItemsKeptOnlyInTheRoomsThatUseThem() throws Exception
	{
		// Rows of room, item id and whether it is kept: the tinderbox, kindling and axe in the ice
		// demon room, the axe also with Muttadiles, grubs in thieving, 20906 at the end, and the
		// hammer with the crabs.
		Object[][] roomItemKept = {
			{RoomType.ICE_DEMON, 590, true}, {RoomType.TEKTON, 590, false},
			{RoomType.ICE_DEMON, 20799, true}, {RoomType.TEKTON, 20799, false},
			{RoomType.ICE_DEMON, 1351, true}, {RoomType.MUTTADILES, 1351, true}, {RoomType.TEKTON, 1351, false},
			{RoomType.THIEVING, 20885, true}, {RoomType.TEKTON, 20885, false},
			{RoomType.END, 20906, true}, {RoomType.TEKTON, 20903, false},
			{RoomType.CRABS, 2347, true}, {RoomType.TEKTON, 2347, false},
			{RoomType.ICE_DEMON, 20993, false}, {RoomType.ICE_DEMON, 229, false}};
		for (Object[] row : roomItemKept)
		{
			// A fresh plug-in per row, so a drop in one row cannot carry into the next.
			start();
			enter(1, RoomType.START, (RoomType) row[0]);
			GameWorld.addInventory((int) row[1], "Item", 1);
			example.ticks(1);
			// Kept means slot 0 still holds the item after one tick.
			assertEquals(row[2], GameWorld.inventory[0] != null, row[0] + " " + row[1]);
		}
	}

	@Test
	void tinderboxAndAxeGoOnceTheIceDemonHasItsKindling() throws Exception
	{
		start();
		enter(1, RoomType.START, RoomType.ICE_DEMON);
		GameWorld.addInventory(590, "Tinderbox", 1);
		GameWorld.addInventory(1351, "Axe", 1);
		Item kindling = GameWorld.addInventory(20799, "Kindling", 54);
		example.ticks(1);
		// Taking away the 54 kindling is what frees the tinderbox and axe; three ticks later the
		// inventory is empty.
		GameWorld.inventory[kindling.getSlot()] = null;
		example.ticks(3);
		assertTrue(Inventory.isEmpty());
	}

	@Test
	void droppedBrewInAClearRoomIsLookedForAndTheHiddenNameThrows() throws Exception
	{
		start();
		RoomPath room = enter(1, RoomType.START, RoomType.TEKTON);
		// A brew with 3 doses 10 tiles in from the corner of the cleared Tekton room.
		GameWorld.groundItems.add(new TileItem(6685, "Brew(3)", 1, room.origin.dx(10).dy(10)));
		example.ticks(1);
		assertEquals(1, GameWorld.logged("task 'Pickup Dropped Brew' threw java.lang.NullPointerException").size());
	}

	@Test
	void brewPickUpRules() throws Exception
	{
		// Each case stays idle for one reason: the setting off, the start varbit at 0, one of four
		// rooms, or a full inventory.
		assertEquals("idle", brew(RoomType.TEKTON, () -> example.getHost().getInjector().getInstance(ConfigManager.class)
			.setConfiguration("squirechambers", "pickupBrews", false)));
		assertEquals("idle", brew(RoomType.TEKTON, () -> GameWorld.varbits.put(5425, 0)));
		assertEquals("idle", brew(RoomType.SCAVENGERS, () -> { }));
		assertEquals("idle", brew(RoomType.TIGHTROPE, () -> { }));
		assertEquals("idle", brew(RoomType.ICE_DEMON, () -> { }));
		assertEquals("idle", brew(RoomType.THIEVING, () -> { }));
		assertEquals("idle", brew(RoomType.TEKTON, () -> {
			// Adds items until slot 27, the 28th, is filled.
			while (GameWorld.inventory[27] == null)
			{
				GameWorld.addInventory(1, "Item", 1);
			}
		}));
		// Tile (3, 3) of the Tekton room, which is room 1 and so 32 tiles east of ORIGIN.
		WorldPoint burnt = ORIGIN.dx(32 + 3).dy(3);
		assertEquals("idle", brew(RoomType.TEKTON, () -> GameWorld.groundItems.add(new TileItem(6573, "Item", 1, burnt))));
		// The same item on that tile keeps the task idle; once the tile is blocked it looks for
		// the brew and throws.
		assertEquals("threw", brew(RoomType.TEKTON, () -> {
			GameWorld.groundItems.add(new TileItem(6573, "Item", 1, burnt));
			GameWorld.blocked.add(burnt);
		}));
	}

	private String brew(RoomType room, Runnable more) throws Exception
	{
		// Lays the brew in room 1 and then the extra change for this case, before the one tick.
		return outcome("Pickup Dropped Brew", () -> {
			RoomPath path = enter(1, RoomType.START, room);
			GameWorld.groundItems.add(new TileItem(6685, "Brew(3)", 1, path.origin.dx(10).dy(10)));
			more.run();
		});
	}
}
