package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.InstanceTemplates;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** The raid's layout: scouting it, tracking the player's room, the set-up tasks and the eligibility rule. */
class RaidLayoutTest
{
	/**
	 * South-west corner of the lobby's start room; every room is 32 tiles square, so other rooms
	 * sit at multiples of 32 from it.
	 */
	private static final WorldPoint START = new WorldPoint(3264, 5248, 3);
	private ChambersExample example;
	private SquireChambersPlugin plugin;
	/**
	 * Filled by the subscriber registered in start; a fresh list per test since JUnit makes a new
	 * instance for each.
	 */
	private final List<RaidScouted> posted = new ArrayList<>();

	@BeforeEach
	void start() throws Exception
	{
		example = new ChambersExample();
		plugin = example.start();
		// Registered after start so it hears the scout of the raid laid by the test.
		example.getHost().getEventBus().register(new Object()
		{
			@Subscribe
			public void onRaidScouted(RaidScouted event)
			{
				posted.add(event);
			}
		});
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
	}

	private void lay(int dx, int dy, int plane, InstanceTemplates template, int rotation)
	{
		// dx and dy count rooms, so lay(1, 1, ...) puts the room at START + (32, 32); the
		// template's base point and plane say which chunk is copied, turned by rotation.
		GameWorld.layRoom(new WorldPoint(START.getX() + 32 * dx, START.getY() + 32 * dy, plane),
			template.getBaseX(), template.getBaseY(), template.getPlane(), rotation);
	}

	/**
	 * Floor one (plane 3): start, east to Tekton, north to Vasa, west to the end; floor two (plane 2)
	 * under it: start, south to a room of no known template, east to the end. The player stands in
	 * the start room of the lobby.
	 */
	private void layRaid()
	{
		GameWorld.instanced = true;
		lay(0, 0, 3, InstanceTemplates.RAIDS_START, 1);
		lay(1, 0, 3, InstanceTemplates.RAIDS_TEKTON, 0);
		lay(1, 1, 3, InstanceTemplates.RAIDS_VASA, 3);
		lay(0, 1, 3, InstanceTemplates.RAIDS_END, 0);
		lay(0, 1, 2, InstanceTemplates.RAIDS_START, 2);
		// The room straight under START is copied from a base matching no known template, so the
		// scout has to work out its type.
		GameWorld.layRoom(START.dz(-1), 6400, 6400, 0, 1);
		lay(1, 0, 2, InstanceTemplates.RAIDS_END, 0);
		// The player stands at the middle tile of the lobby's start room on plane 3.
		GameWorld.local = new Player("me", START.dx(16).dy(16));
	}

	private RaidLayout layout(RoomType... rooms)
	{
		// "-" for the first room, then one "E" per further room, so three rooms give "-EE" in a
		// row eastwards.
		return new RaidLayout(START, "-" + "E".repeat(rooms.length - 1), List.of(rooms));
	}

	private void walkTo(RoomPath room)
	{
		// Puts the player on the middle tile (16, 16) of that room.
		GameWorld.local.setWorldLocation(room.origin.dx(16).dy(16));
	}

	private <T> T task(Class<T> type)
	{
		return StandInRaid.task(plugin, type);
	}

	@Test
	void scoutsTheLaidOutRaidWhenItLoadsAndKeepsALayoutSetForIt()
	{
		layRaid();
		// One tick is enough for the plug-in to scout the raid that was laid before it.
		example.ticks(1);

		RaidLayout layout = plugin.getRaidLayout();
		// E to Tekton, N to Vasa, W to the end room, # down a plane to the second start room, S to
		// the unknown room, E to the end.
		assertEquals("-ENW#SE", layout.getLayout());
		assertEquals(START, layout.getOrigin());
		// the unknown combat room is Guardians: the only rotation with Tekton and Vasa before it
		assertEquals(List.of(RoomType.START, RoomType.TEKTON, RoomType.VASA, RoomType.END, RoomType.START,
			RoomType.GUARDIANS, RoomType.END), layout.getRooms());
		// Second floor: its start sits at START + (0, 32) on plane 2, the unknown room south of it
		// at START on plane 2, and its end 32 east of that.
		assertEquals(List.of(START, START.dx(32), START.dx(32).dy(32), START.dy(32), START.dy(32).dz(-1),
			START.dz(-1), START.dx(32).dz(-1)),
			plugin.getRooms().stream().map(room -> room.origin).collect(Collectors.toList()));
		// Exactly one event, carrying the same layout object, and marked as the first scout.
		assertEquals(1, posted.size());
		assertSame(layout, posted.get(0).getRaid());
		assertTrue(posted.get(0).isFirstScout());

		RaidLayout set = layout(RoomType.START, RoomType.END);
		// A layout set by hand is kept after the next tick rather than being replaced by a new
		// scout.
		plugin.setRaidLayout(set);
		example.ticks(1);
		assertSame(set, plugin.getRaidLayout());
	}

	@Test
	void roomTrackingMovesAlongAsThePlayerWalksAndLeavesLowerTasksTheirTurn()
	{
		layRaid();
		example.ticks(1);
		GameWorld.varbits.put(5425, 1); // the raid has started
		List<RoomPath> rooms = new ArrayList<>(plugin.getRooms());

		// One tick after the start varbit is set, the player in the first room makes it current
		// and room 1 next.
		example.ticks(1);
		assertSame(rooms.get(0), plugin.getCurrentRoom());
		assertSame(rooms.get(1), plugin.getNextRoom());
		assertEquals(RoomType.START, plugin.getRaidState().getCurrentActivity());
		// the start room task (priority 10000) walks on to the next room's entry
		assertEquals(rooms.get(1).destination, GameWorld.destination);

		walkTo(rooms.get(1));
		// Two ticks after the move the tracker has stepped on to index 1, and all 7 rooms are
		// still kept.
		example.ticks(2);
		assertSame(rooms.get(1), plugin.getCurrentRoom());
		assertSame(rooms.get(2), plugin.getNextRoom());
		assertEquals(1, plugin.getRoomIndex());
		assertEquals(7, plugin.getRooms().size());
		// The setup task never acted, while the start-room task did.
		assertTrue(GameWorld.logged("task acted: Setting up Auto Rooms").isEmpty());
		assertFalse(GameWorld.logged("task acted: Start room").isEmpty());
	}

	@Test
	void startRoomTaskWithItsExitBlockedOpensTheInventoryAndFindsNoHiddenBarrier()
	{
		layRaid();
		example.ticks(1);
		GameWorld.varbits.put(5425, 1);
		// Blocks the start room's exit tile and puts a passage on its east edge, 31 east and 15
		// north of the corner.
		GameWorld.blocked.add(plugin.getRooms().get(0).exitPoint);
		GameWorld.objects.add(new TileObject(1, "Passage", START.dx(31).dy(15), "Pass"));
		example.ticks(1);
		// The task only opens the inventory tab: it neither counts as acting nor interacts with
		// the passage.
		assertFalse(GameWorld.logged("open tab INVENTORY").isEmpty());
		assertTrue(GameWorld.logged("task acted: Start room").isEmpty());
		assertTrue(GameWorld.logged("interact").isEmpty());
	}

	@Test
	void finishingFloorTaskInTheEndRoomLooksUpAHiddenNameAndThrows()
	{
		layRaid();
		example.ticks(1);
		GameWorld.varbits.put(5425, 1);
		// START + (16, 48) is the middle of the end room, which lies one room north of START on
		// plane 3.
		GameWorld.local.setWorldLocation(START.dy(32 + 16).dx(16));
		GameWorld.objects.add(new TileObject(2, "Stairs", START.dy(40).dx(8), "Climb-down"));
		example.ticks(1);
		assertEquals(RoomType.END, plugin.getCurrentRoom().getTemplate());
		assertFalse(GameWorld.logged("task 'Finishing floor' threw java.lang.NullPointerException").isEmpty());
	}

	@Test
	void scoutingTaskWithAnUnacceptedRaidFindsNoHiddenStairsOrOption()
	{
		layRaid();
		example.ticks(1);
		// A layout with an unknown puzzle room; a "Yes" option and stairs with "Reload" are there
		// to be used.
		plugin.setRaidLayout(layout(RoomType.START, RoomType.TEKTON, RoomType.UNKNOWN_PUZZLE, RoomType.END));
		GameWorld.dialogOptions.add("Yes");
		GameWorld.objects.add(new TileObject(3, "Stairs", START.dx(4), "Reload"));
		// Two ticks give the scouting task time to act, yet it neither acts, interacts nor chooses
		// an option.
		example.ticks(2);
		assertTrue(GameWorld.logged("task acted: Scouting for a raid").isEmpty());
		assertTrue(GameWorld.logged("interact").isEmpty());
		assertTrue(GameWorld.logged("choose option").isEmpty());
	}

	@Test
	void setupRaidTaskStoresTheSetupsThoughTheRangedWeaponIsSkippedByAHiddenNameThenFailsOnTheHiddenStartAction()
	{
		layRaid();
		example.ticks(1);
		// A trident with magic attack 25 in slot 3 and a magic style, held in the inventory, is
		// the gear the setups are drawn from.
		GameWorld.itemStats.put(11905, new ItemStats(true, ItemEquipmentStats.builder().slot(3).amagic(25).aspeed(4).build()));
		WeaponMap.StyleMap.put(11905, WeaponStyle.MAGIC);
		GameWorld.addInventory(11905, "Trident", 1);
		// The start-raid widget, whose click is where the task throws after storing the setups.
		GameWorld.widgets.add(new Widget(500, 14, -1, "Start raid", "Start"));
		example.ticks(1);
		assertNotNull(plugin.getOlmRightHandSetup());
		// the ranged weapon skips every weapon by a hidden name, and the left hand has no melee weapon:
		// those setups keep the gear's own picks; the start button's action is hidden, so its click throws
		assertTrue(plugin.hasRaidSetup());
		assertFalse(GameWorld.logged("task 'Setting up raid' threw java.lang.NullPointerException").isEmpty());
	}

	private boolean eligible(RaidLayout layout, String disabled)
	{
		// Takes the host's own ConfigManager, so the change is seen by the task under test.
		ConfigManager configs = example.getHost().getInjector().getInstance(ConfigManager.class);
		configs.setConfiguration("squirechambers", disabled, false);
		// Sets the static layout all tasks read, so this call never needs a scouted raid.
		SquireTask.raidLayout = layout;
		boolean eligible = task(SetupRaidTask.class).isChamberEligible();
		// Turns the setting back on, so each call tests only the one setting it switched off.
		configs.setConfiguration("squirechambers", disabled, true);
		return eligible;
	}

	@Test
	void eligibilityFollowsTheSettings()
	{
		// Three bosses in a row, used in every layout below.
		RoomType[] bosses = {RoomType.TEKTON, RoomType.VASA, RoomType.GUARDIANS};
		RaidLayout plain = layout(RoomType.START, bosses[0], bosses[1], bosses[2], RoomType.ICE_DEMON, RoomType.END);
		assertTrue(eligible(plain, "none"));
		// Switching off a room that is on the path makes the raid ineligible; here the ice demon
		// room and Vasa.
		assertFalse(eligible(plain, "enableIceDemon"));
		assertFalse(eligible(plain, "enableVasa"));
		// the thieving setting tests the thieving room, not the ice demon's
		assertTrue(eligible(plain, "enableThieving"));
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], bosses[2], RoomType.THIEVING), "enableThieving"));
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], bosses[2], RoomType.CRABS), "enableCrabs"));
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], bosses[2], RoomType.TIGHTROPE), "enableTightrope"));
		// An unknown combat room as the third boss makes the raid ineligible.
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], RoomType.UNKNOWN_COMBAT), "none"));
		// Two bosses followed straight by the end room also give false.
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], RoomType.END), "none"));
		// Vespula only on a path with scavengers
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], RoomType.VESPULA), "none"));
		assertTrue(eligible(layout(RoomType.START, RoomType.SCAVENGERS, bosses[0], bosses[1], RoomType.VESPULA), "none"));
		// Shamans as the third boss give false with every setting on.
		assertFalse(eligible(layout(RoomType.START, bosses[0], bosses[1], RoomType.SHAMANS), "none"));
	}

	@Test
	void roomSizeIsReadFromItsVarbit()
	{
		// With varbit 6385 unset the size reads TINY; set to 3 it reads LARGE.
		assertEquals(RoomSize.TINY, RoomStateHelper.getRoomSize());
		GameWorld.varbits.put(6385, 3);
		assertEquals(RoomSize.LARGE, RoomStateHelper.getRoomSize());
	}

	@Test
	void parsePathStepsThirtyTwoTilesPerLetterAndDropsAPlaneOnHash()
	{
		List<RoomPath> rooms = RoomPath.parsePath(new RaidLayout(START, "-EN#W", List.of(RoomType.START, RoomType.TEKTON,
			RoomType.END, RoomType.START, RoomType.VASA)));
		// Each letter moves the origin 32 tiles, E by x and N by y; "#" keeps x and y and drops
		// the plane by one, so W then goes from (32, 32) to (0, 32) on plane 2.
		assertEquals(List.of(START, START.dx(32), START.dx(32).dy(32), START.dx(32).dy(32).dz(-1), START.dy(32).dz(-1)),
			rooms.stream().map(room -> room.origin).collect(Collectors.toList()));
		// room 1 is entered on its west edge and left on its north edge
		assertEquals(START.dx(32).dy(15), rooms.get(1).destination);
		// Exit on the north edge: x 15 of the room and y 31, the room's top row.
		assertEquals(START.dx(32 + 15).dy(31), rooms.get(1).exitPoint);
		// the first room has no way in, the last no way out
		assertEquals(new WorldPoint(0, 0, 0), rooms.get(0).destination);
		assertEquals(new WorldPoint(0, 0, 0), rooms.get(4).exitPoint);
		// contains checks the plane too: the same x and y one plane up are outside room 3.
		assertTrue(rooms.get(3).contains(START.dx(40).dy(40).dz(-1)));
		assertFalse(rooms.get(3).contains(START.dx(40).dy(40)));
	}
}
