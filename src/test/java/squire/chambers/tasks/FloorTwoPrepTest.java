/*
 * Each test ticks one prep task by name in the farming room of a five-room layout, then checks the
 * outcome word, GameWorld's log and the inventory. Setup marks the second floor reached and gives
 * the plugin four small setups; their ids make up the gear still missing. The helpers move the
 * player between rooms and swap the setups mid-test.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.IntStream;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** The floor-two preparation in the farming room, run through the started plug-in. */
class FloorTwoPrepTest
{
	/**
	 * The start room's corner on plane 3; the plugin derives every room's tiles from it.
	 */
	private static final WorldPoint ORIGIN = new WorldPoint(3264, 5216, 3);
	private static final int RAKE = 5341, DIBBER = 5343, SPADE = 952, SEED = 20909, VIAL = 20800, TOOLS = 29771;
	private ChambersExample example;
	private SquireChambersPlugin plugin;
	private RoomPath farming;
	private RoomPath end;

	@BeforeEach
	void start() throws Exception
	{
		example = new ChambersExample();
		plugin = example.start();
		GameWorld.instanced = true;
		GameWorld.runEnabled = true;
		GameWorld.varbits.put(5432, 1); // in the raid (RoomStateHelper.isFirstBitSet)
		GameWorld.varbits.put(5425, 2); // the second floor reached (RoomStateHelper.getLevelStage)
		// start and Tekton on the top floor; one plane down Vasa, the farming room and the end room, eastwards
		plugin.setRaidLayout(new RaidLayout(ORIGIN, "-E#EE",
			List.of(RoomType.START, RoomType.TEKTON, RoomType.VASA, RoomType.FARMING, RoomType.END)));
		// Rooms 3 and 4 of the list are farming and end. The player starts at farming's middle
		// with end as the next room.
		farming = plugin.getRooms().get(3);
		end = plugin.getRooms().get(4);
		stand(farming, end);
		// Ids 1001 to 1004 are all missing, since none is worn, and there is no special setup.
		setups(new int[]{1001, 1002}, new int[]{1003}, new int[]{1004}, null);
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
	}

	private void stand(RoomPath room, RoomPath next)
	{
		// A new Player is made on each call, at (16, 16) from the room's corner; next may be null.
		GameWorld.local = new Player("me", room.origin.dx(16).dy(16));
		plugin.setCurrentRoom(room);
		plugin.setNextRoom(next);
	}

	/** The ranged, magic (right hand), melee (left hand) and special setups: the ids fill the first slots. */
	private void setups(int[] ranged, int[] mage, int[] melee, int[] special)
	{
		plugin.setRangedSetup(setup(ranged));
		plugin.setOlmRightHandSetup(setup(mage));
		plugin.setOlmLeftHandSetup(setup(melee));
		plugin.setSpecialSetup(special == null ? null : setup(special));
	}

	private static EquipmentSetup setup(int[] ids)
	{
		// Ids are padded with zeros to 14 slots, with all quantities 0 and all names null.
		return new EquipmentSetup(Arrays.copyOf(ids, 14), new int[14], new String[14]);
	}

	private <T> T task(Class<T> type)
	{
		return StandInRaid.task(plugin, type);
	}

	private String tick(String task)
	{
		return StandInRaid.tick(example, task);
	}

	private static int count(int id)
	{
		// Counts slots holding the id, not quantities: a stack of six seeds counts as 1.
		return (int) Arrays.stream(GameWorld.inventory).filter(i -> i != null && i.getId() == id).count();
	}

	@Test
	void toolsAreLookedForInTheRoomsMiddleThenTakenFromTheirObject()
	{
		assertEquals("acted", tick("Prep Getting Tools"));
		// With no tools object present, the task walks to (15, 15) from the farming room's corner,
		// logged once.
		assertEquals(1, GameWorld.logged("walk to " + farming.origin.dx(15).dy(15)).size());

		// the dibber is taken first; the action's name is hidden (null)
		TileObject tools = new TileObject(TOOLS, "Tools", farming.origin.dx(15).dy(15), "Take");
		GameWorld.objects.add(tools);
		assertEquals("acted", tick("Prep Getting Tools"));
		assertEquals(1, GameWorld.logged("interact 'null' with " + tools).size());

		// with tools in the inventory the count of the hidden-named ones throws before the ids are checked
		GameWorld.addInventory(DIBBER, "Seed dibber", 1);
		GameWorld.addInventory(SPADE, "Spade", 1);
		assertEquals("threw", tick("Prep Getting Tools"));
	}

	@Test
	void seedsAreFetchedFromTheEndRoomWithTheRakeWhichIsDroppedOnceMoreThanFiveAreHeld()
	{
		GameWorld.addInventory(RAKE, "Rake", 1);
		assertEquals("acted", tick("Prep Get Seeds"));
		// With the rake held and no seeds, the task walks to the end room's entry tile.
		assertEquals(1, GameWorld.logged("walk to " + end.destination).size());

		Item seeds = GameWorld.addInventory(SEED, "Seed", 6);
		assertEquals("idle", tick("Prep Get Seeds"));
		assertEquals(0, count(RAKE));
		// Six seeds pass the "more than five" mark, so the rake is dropped. The seeds stay in slot
		// 1; nothing shifts down.
		assertSame(seeds, GameWorld.inventory[1]);

		// in the end room the room before it is still tracked, and the patch (named by the task's
		// own string table) is raked
		GameWorld.inventory[1] = null;
		GameWorld.addInventory(RAKE, "Rake", 1);
		// Slot 1 is cleared and a new rake laid, with the player now in the end room and no next
		// room.
		stand(end, null);
		String[] names = (String[]) StandInRaid.staticField(PrepGetSeedsTask.class, "strings");
		// The patch's name and action come from the task's own strings at indices 5 and 6; the
		// interaction uses index 2.
		TileObject patch = new TileObject(1, names[5], end.origin.dx(10).dy(10), names[6]);
		GameWorld.objects.add(patch);
		// ticks(1) lets the plugin choose the task instead of naming one.
		example.ticks(1);
		assertEquals(1, GameWorld.logged("interact '" + names[2] + "' with " + patch).size());
	}


	@Test
	void seedsLyingInTheRoomArePickedUp()
	{
		// A seed at (5, 5) inside the farming room is picked up on the first tick.
		TileItem seed = new TileItem(SEED, "Seed", 1, farming.origin.dx(5).dy(5));
		GameWorld.groundItems.add(seed);
		assertEquals("acted", tick("Pick Seeds"));
		assertEquals(1, GameWorld.logged("interact '' with " + seed).size());
	}

	@Test
	void seedsAreLeftOutsideTheRoomOrWithThreeItemsHeldOrMoreThanFiveSeedsOrAtTheBottom()
	{
		GameWorld.groundItems.add(new TileItem(SEED, "Seed", 1, end.origin.dx(5).dy(5)));
		// A seed lying in the end room is ignored.
		assertEquals("idle", tick("Pick Seeds"));

		GameWorld.groundItems.add(new TileItem(SEED, "Seed", 1, farming.origin.dx(5).dy(5)));
		// the seeds held are counted by a hidden name, which every item's name starts with
		GameWorld.addInventory(VIAL, "Vial", 1);
		GameWorld.addInventory(VIAL, "Vial", 1);
		// Two vials held still allow a pickup; a third makes three items held and the task stays
		// idle.
		assertEquals("acted", tick("Pick Seeds"));
		GameWorld.addInventory(VIAL, "Vial", 1);
		assertEquals("idle", tick("Pick Seeds"));

		Arrays.fill(GameWorld.inventory, null);
		GameWorld.addInventory(SEED, "Seed", 6);
		assertEquals("idle", tick("Pick Seeds"));

		// Slot 0 held the six seeds, so none are held now. Only level stage 4 keeps the task idle.
		GameWorld.inventory[0] = null;
		GameWorld.varbits.put(5425, 4);
		assertEquals("idle", tick("Pick Seeds"));
	}

	@Test
	void spareVialsAreDroppedFiveATickDownToTheEmptySlots()
	{
		// 20 pieces of gear not worn: 28 - 20 - 3 = 5 empty slots
		setups(IntStream.range(1001, 1011).toArray(), IntStream.range(1011, 1021).toArray(), new int[]{1001}, null);
		for (int i = 0; i < 12; i++)
		{
			GameWorld.addInventory(VIAL, "Vial", 1);
		}
		assertEquals("acted", tick("Prep Get Vials"));
		// The first tick drops 5 of the 12 vials, leaving slot 5 empty.
		assertEquals(5, GameWorld.logged("drop Item Vial").size());
		assertNull(GameWorld.inventory[5]);
		assertEquals("acted", tick("Prep Get Vials"));
		// The second tick drops 2 more, down to 5, the count of empty slots.
		assertEquals(5, count(VIAL));
		// within the empty slots the supplies (before the vials are picked or filled) are counted by a hidden name: it throws
		assertEquals("threw", tick("Prep Get Vials"));
		// The third tick throws and drops nothing more.
		assertEquals(5, count(VIAL));
	}

	@Test
	void toolsAreNotDroppedAsTheirCountIsByAHiddenName()
	{
		Item dibber = GameWorld.addInventory(DIBBER, "Seed dibber", 1);
		GameWorld.addInventory(SPADE, "Spade", 1);
		assertEquals("threw", tick("Prep Dropping Tools"));
		// The dibber is still in slot 0 and no drop is logged.
		assertSame(dibber, GameWorld.inventory[0]);
		assertEquals(0, GameWorld.logged("drop ").size());
	}

	@Test
	void olmGearInPrivateStorageIsLookedUpByAHiddenNameElseThePlayerWalksOn()
	{
		// the gear not worn lies in private storage: the look for more by a hidden name throws
		GameWorld.addInventory(VIAL, "Vial", 1);
		GameWorld.privateStorage.add(new Item(1003, "Gear", 1));
		// The vial keeps the tools task from acting first; storage holds 1003, one of the missing
		// ids.
		assertEquals("threw", tick("Prep Withdraw Olm Gear"));
		assertEquals(0, GameWorld.logged("interact").size());

		// on an empty inventory the tools task acts first each tick; run alone, with nothing left in
		// storage the task walks on to the next room's entry, once, from standing still
		GameWorld.inventory[0] = null;
		GameWorld.privateStorage.clear();
		GameWorld.destination = null;
		PrepWithdrawOlmGear withdraw = task(PrepWithdrawOlmGear.class);
		// run() is called directly, skipping the tick's task choice. It sets GameWorld.destination
		// to end's entry tile, and a second call with it still set returns false.
		assertTrue(withdraw.run());
		assertEquals(end.destination, GameWorld.destination);
		assertFalse(withdraw.run());
	}

	@Test
	void olmGearWaitsForTheSecondFloorAndAsManyFreeSlotsAsSpareOnes()
	{
		// 4 pieces not worn: 28 - 4 - 3 - 3 = 18 spare slots; 11 items leave 17 free
		for (int i = 0; i < 11; i++)
		{
			GameWorld.addInventory(VIAL, "Vial", 1);
		}
		assertEquals("idle", tick("Prep Withdraw Olm Gear"));
		// 18 free: on to the inventory count by a hidden name, which throws
		GameWorld.inventory[10] = null;
		assertEquals("threw", tick("Prep Withdraw Olm Gear"));
		GameWorld.varbits.put(5425, 1);
		// Level stage 1 is before the second floor, so the task stays idle even with 18 free.
		assertEquals("idle", tick("Prep Withdraw Olm Gear"));
	}

	@Test
	void missingGearIsEverySetupsIdsLessTheWornOnes()
	{
		SquireChamberTask task = task(PrepWithdrawOlmGear.class);
		// 1001 worn in slot 0 drops out of the missing ids.
		GameWorld.equipment.put(0, new Item(1001, "Worn", 1));
		setups(new int[]{1001, 1002}, new int[]{1002, 1003}, new int[]{1004}, null);
		// The duplicate 1002 counts once, leaving three missing. Empty slots are 28 - 3 - 3 = 22,
		// derived from the missing ids rather than from the inventory, which is empty here. Spare
		// slots are 22 - 3 = 19.
		assertEquals(Set.of(1002, 1003, 1004), task.getMissingItemIds());
		assertEquals(22, task.getEmptySlots());
		assertEquals(19, task.getSpareSlots());

		// a special setup adds its gear
		setups(new int[]{1001, 1002}, new int[]{1002, 1003}, new int[]{1004}, new int[]{1005});
		assertEquals(Set.of(1002, 1003, 1004, 1005), task.getMissingItemIds());
		// Four missing ids give 28 - 4 - 3 = 21.
		assertEquals(21, task.getEmptySlots());
	}
}
