// Stand-in for the host game client: not the real client, only what this plug-in calls.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;

/**
 * The game's state, held in memory by the stand-in host and laid out by the example and the tests.
 * The host's query classes compute their answers from it, and what the plug-in does to the game is
 * applied to it where that is plain and written to the action log.
 */
public final class GameWorld
{
	public static int tickCount;
	public static boolean instanced;
	public static int runEnergy = 100;
	public static boolean runEnabled;
	public static Player local;
	public static final List<Player> players = new ArrayList<>();
	public static final List<NPC> npcs = new ArrayList<>();
	public static final List<TileObject> objects = new ArrayList<>();
	public static final List<TileItem> groundItems = new ArrayList<>();
	/** The inventory: 28 slots, null where a slot is empty. */
	public static final Item[] inventory = new Item[28];
	/** Equipment by slot index (EquipmentInventorySlot.getSlotIdx()). */
	public static final Map<Integer, Item> equipment = new HashMap<>();
	public static final List<Item> bank = new ArrayList<>();
	/** Tiles that cannot be walked on; every other tile can. */
	public static final Set<WorldPoint> blocked = new HashSet<>();
	/** Where the player was last sent to walk (null when none). */
	public static WorldPoint destination;
	public static final Map<Integer, Integer> varbits = new HashMap<>();
	public static final Map<Integer, Integer> varps = new HashMap<>();
	public static final List<String> actions = new ArrayList<>();
	private static boolean echo;

	private GameWorld()
	{
	}

	/** Writes one line to the action log (and to standard output when echoing). */
	public static void log(String action)
	{
		String line = "[tick " + tickCount + "] " + action;
		actions.add(line);
		if (echo)
		{
			System.out.println(line);
		}
	}

	public static void setEcho(boolean on)
	{
		echo = on;
	}

	/** Lines of the action log that contain the given text. */
	public static List<String> logged(String text)
	{
		List<String> found = new ArrayList<>();
		for (String line : actions)
		{
			if (line.contains(text))
			{
				found.add(line);
			}
		}
		return found;
	}

	/** Puts an item in the first empty inventory slot. */
	public static Item addInventory(int id, String name, int quantity, String... actions)
	{
		Item item = new Item(id, name, quantity, actions);
		for (int slot = 0; slot < inventory.length; slot++)
		{
			if (inventory[slot] == null)
			{
				item.setSlot(slot);
				inventory[slot] = item;
				return item;
			}
		}
		throw new IllegalStateException("inventory full");
	}

	public static void reset()
	{
		local = null;
		players.clear();
		npcs.clear();
		objects.clear();
		groundItems.clear();
		java.util.Arrays.fill(inventory, null);
		equipment.clear();
		bank.clear();
		blocked.clear();
		destination = null;
		tickCount = 0;
		instanced = false;
		runEnergy = 100;
		runEnabled = false;
		varbits.clear();
		varps.clear();
		actions.clear();
	}
}
