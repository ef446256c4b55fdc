/*
 * Starts the plug-in afresh for each test with the lobby laid out, then sets varps, varbits,
 * objects, worlds and config in GameWorld or ConfigManager. It checks which tasks look at objects,
 * act, or throw before and after the raid. A TileObject that reads its own call stack records
 * which task class asked for its name. That shows which task searched without that task having to
 * act. The world tests restart the plug-in between cases so each choice starts from world 301.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** Outside the raid and at its ends: party, storage, entrance, loadout, leaving, world hop and statistics. */
class LobbyTest
{
	// the party varp (-1 without a party), the raid progress, in-raid and points varbits (RoomStateHelper, VarBitReader)
	private static final int PARTY = 1427, STAGE = 5425, IN_RAID = 5432, POINTS = 5422;
	/**
	 * The lobby tile: watched objects sit 3 tiles east of it, and the storage task walks to it.
	 */
	private static final WorldPoint LOBBY = new WorldPoint(1246, 3562, 0);
	/**
	 * Simple class names of the tasks that read a watched object's name, in call order; tests
	 * clear it between phases.
	 */
	private final List<String> lookers = new ArrayList<>();
	private ChambersExample example;
	private SquireChambersPlugin plugin;

	@BeforeEach
	void start() throws Exception
	{
		example = new ChambersExample();
		plugin = example.start();
		example.layLobby();
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
	}

	/**
	 * Writes under the plug-in's config group through the injector's ConfigManager, so the running
	 * tasks read the new value on their next tick.
	 */
	private void set(String key, Object value)
	{
		example.getHost().getInjector().getInstance(ConfigManager.class).setConfiguration("squirechambers", key, value);
	}

	/** An object that notes which task reads its name, that is, which task searches the objects. */
	private TileObject watched(String name)
	{
		return new TileObject(1, name, LOBBY.dx(3), "Use")
		{
			@Override
			public String getName()
			{
				// Walks the stack from the innermost frame, so the first matching frame is the
				// task closest to the getName call.
				for (StackTraceElement frame : Thread.currentThread().getStackTrace())
				{
					// LobbyTest's own frames, including this anonymous subclass whose name starts
					// with LobbyTest's, are skipped so that only a task is recorded.
					if (frame.getClassName().startsWith("squire.chambers.tasks.") && !frame.getClassName().startsWith(LobbyTest.class.getName()))
					{
						// "squire.chambers.tasks." is 22 characters long, so this keeps the simple
						// class name, for example "MakingPartyTask".
						lookers.add(frame.getClassName().substring(22));
						break;
					}
				}
				return super.getName();
			}
		};
	}

	@Test
	void withoutPartyOnlyThePartyTaskSearchesAndItsHiddenNamesFindNothing() throws Exception
	{
		GameWorld.objects.add(watched("Chambers of Xeric"));
		example.ticks(1);
		assertTrue(lookers.contains("MakingPartyTask"));
		assertFalse(lookers.contains("EmptyPrivateStorageTask") || lookers.contains("ConfigurePartyTask"));
		assertTrue(GameWorld.logged("task acted: Making party").isEmpty());

		lookers.clear();
		// A party varp of 0 means a party exists, so the party-making task stops searching from
		// this tick on.
		GameWorld.varps.put(PARTY, 0);
		example.ticks(1);
		assertFalse(lookers.contains("MakingPartyTask"));
	}

	@Test
	void inPartyTheStorageTaskGoesFirstThenTheEntranceTask() throws Exception
	{
		GameWorld.varps.put(PARTY, 0);
		GameWorld.dialogContinue = true;
		example.ticks(1);
		List<String> log = GameWorld.actions;
		// Positions in the action log: the walk must come before the dialog continue, proving the
		// storage task ran first in the same tick.
		int walk = log.indexOf(GameWorld.logged("walk to " + LOBBY).get(0));
		int entrance = log.indexOf(GameWorld.logged("continue dialog").get(0));
		assertTrue(walk < entrance);
		assertEquals("Configure Party", plugin.getManager().getCurrentTask());

		// the bank pin blocks the entrance; a busy player keeps the storage task waiting
		GameWorld.actions.clear();
		GameWorld.bankPinOpen = true;
		GameWorld.local.setMoving(true);
		example.ticks(1);
		assertTrue(GameWorld.logged("walk to").isEmpty());
		assertEquals(1, GameWorld.logged("task acted: Configure Party").size());

		// with a storage in sight the storage task's name lookup (contains on a hidden name) throws
		GameWorld.local.setMoving(false);
		GameWorld.objects.add(new TileObject(29770, "Storage unit", LOBBY.dx(2), "Private"));
		example.ticks(1);
		assertEquals(1, GameWorld.logged("task 'Empty Private Storage' threw java.lang.NullPointerException").size());
	}

	@Test
	void inTheRaidLobbyTheLoadoutIsWithdrawnTheBankClosedAndTheWaitEnds() throws Exception
	{
		GameWorld.instanced = true;
		GameWorld.varbits.put(STAGE, 0);
		example.ticks(1);
		// With no bank loadout configured, the withdraw task does not act even inside the raid
		// lobby.
		assertTrue(GameWorld.logged("task acted: Withdrawing items").isEmpty());

		GameWorld.bank.add(new Item(3024, "Super restore(4)", 10));
		set("bankLoadout", new BankLoadoutSelection(new BankLoadout("raid", new Item(3024, "Super restore(4)", 2))));
		example.ticks(1);
		assertEquals(1, GameWorld.logged("withdraw 2 x Super restore(4)").size());
		assertEquals("Withdrawing items", plugin.getManager().getCurrentTask());
		// The second tick closes the bank, and the plug-in then waits for the bank. That wait
		// clears within two more ticks, and by then the task has acted twice.
		example.ticks(1);
		assertEquals(1, GameWorld.logged("close bank").size());
		assertTrue(plugin.isWaitingForBank());
		example.ticks(2);
		assertFalse(plugin.isWaitingForBank());
		assertEquals(2, GameWorld.logged("task acted: Withdrawing items").size());

		// the raid over, the bank is due again
		GameWorld.varbits.put(STAGE, 1);
		// The stage passes through 1 before reaching 5, so the plug-in sees the raid run before it
		// ends.
		example.ticks(1);
		GameWorld.varbits.put(STAGE, 5);
		example.ticks(1);
		assertTrue(plugin.isWaitingForBank());
	}

	@Test
	void afterTheRaidTheLeaveTaskSearchesForTheWayOut() throws Exception
	{
		GameWorld.instanced = true;
		GameWorld.objects.add(watched("Exit"));
		GameWorld.varbits.put(STAGE, 4);
		example.ticks(1);
		assertFalse(lookers.contains("RaidLeaver"));

		GameWorld.varbits.put(STAGE, 5);
		example.ticks(1);
		assertTrue(lookers.contains("RaidLeaver"));
		// its lookup by hidden name finds nothing: it does not act
		assertTrue(GameWorld.logged("task acted: Leave Raid").isEmpty());
	}

	/**
	 * Switches hopping on and makes 301 the current world. The last World value decides fullness:
	 * 599 counts as free and 600 as full, as the rules test shows.
	 */
	private void layWorlds(World... worlds)
	{
		set("enableHopping", true);
		GameWorld.currentWorld = new World(301, true, true, 0, 100);
		GameWorld.worlds.add(GameWorld.currentWorld);
		GameWorld.worlds.addAll(List.of(worlds));
	}

	@Test
	void withHoppingOnTheHopTaskHopsOnceAfterTheRaid() throws Exception
	{
		layWorlds(new World(302, true, true, 0, 500));
		GameWorld.instanced = true;
		// While instanced the hop task does nothing.
		example.ticks(2);
		assertTrue(GameWorld.logged("Hopping").isEmpty());

		GameWorld.instanced = false;
		// Out of the instance, within five ticks the switcher opens once and the hop to 302 lands
		// at tick 4. The task acts twice: once to open, once to hop.
		example.ticks(5);
		assertEquals(1, GameWorld.logged("open world switcher").size());
		assertEquals(List.of("[tick 4] hop to world 302"), GameWorld.logged("hop to"));
		assertEquals(2, GameWorld.logged("task acted: Hopping to different world").size());
	}

	/** The world hopped to from world 301 (members, normal, location 0) with the switcher open, else null. */
	private World hop(World... worlds)
	{
		layWorlds(worlds);
		GameWorld.hopperOpen = true;
		example.ticks(1);
		// Any id other than 301 means a hop happened; the world now current is returned.
		return GameWorld.currentWorld.getId() == 301 ? null : GameWorld.currentWorld;
	}

	@Test
	void theWorldChosenFollowsTheRulesAndTheirFallbacks() throws Exception
	{
		World free = new World(302, true, true, 0, 599);
		World full = new World(303, true, true, 0, 600);
		World elsewhere = new World(304, true, true, 1, 10);
		World freeToPlay = new World(305, false, true, 0, 10);
		World special = new World(306, true, false, 0, 10);
		// Only 302 matches everything: members, normal, location 0 and under 600. Without it, the
		// full 303 still beats 304 at another location. Worlds 305 and 306 are never chosen.
		assertEquals(free, hop(free, full, elsewhere, freeToPlay, special));
		// Stops the plug-in and starts a new one on a freshly laid lobby before each further case.
		restart();
		assertEquals(full, hop(full, elsewhere, freeToPlay, special));
		restart();
		assertEquals(elsewhere, hop(elsewhere, special));
		restart();
		// no normal world but this one: the task says so and blocks, without hopping
		assertEquals(null, hop(special));
		assertEquals(1, GameWorld.logged("task acted: Hopping to different world").size());
		restart();
		// listed worlds are split by a hidden separator: split(null) throws
		set("worldsHopping", "302");
		assertEquals(null, hop(free));
		assertEquals(1, GameWorld.logged("task 'Hopping to different world' threw java.lang.NullPointerException").size());
	}

	private void restart() throws Exception
	{
		example.stop();
		start();
	}

	/**
	 * Both varbits are set inside the instance; while IN_RAID is 1 no event is counted, whatever
	 * the points.
	 */
	@Test
	void theStatisticsCountAFinishedRaidAndItsPoints() throws Exception
	{
		GameWorld.instanced = true;
		GameWorld.varbits.put(IN_RAID, 1);
		GameWorld.varbits.put(POINTS, 24000);
		example.ticks(1);
		GameWorld.varbits.put(POINTS, 26500);
		example.ticks(1);
		assertEquals(0, plugin.getStatistics().getEvents());

		GameWorld.varbits.put(IN_RAID, 0);
		GameWorld.varbits.put(POINTS, 0);
		// When IN_RAID drops to 0, one event is recorded. Its total is 26500, the last points seen
		// in the raid, not the 0 read afterwards.
		example.ticks(2);
		assertEquals(1, plugin.getStatistics().getEvents());
		assertEquals(26500, plugin.getStatistics().getTotal());
	}
}
