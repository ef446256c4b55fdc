// Stand-in for the host game client: not the real client, only what this plug-in calls.
package standin;

import com.openosrs.client.util.WeaponMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.runelite.api.EnumComposition;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.widgets.Tab;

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
	public static boolean staminaBoosted;
	/** Skill levels and boosted levels (see Skills for the defaults). */
	public static final Map<Skill, Integer> levels = new HashMap<>();
	public static final Map<Skill, Integer> boostedLevels = new HashMap<>();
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
	/** Prayers turned on, special attack energy (0-100) and whether the special is on, the attack style (0-3). */
	public static final Set<Prayer> prayers = new HashSet<>();
	public static int specEnergy = 100;
	public static boolean specEnabled;
	public static int attackStyle;
	/** Projectiles in flight and graphics objects shown on tiles. */
	public static final List<Projectile> projectiles = new ArrayList<>();
	public static final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	public static final Map<Integer, Integer> varbits = new HashMap<>();
	/** The game cache's enums by id. */
	public static final Map<Integer, EnumComposition> enums = new HashMap<>();
	public static final Map<Integer, Integer> varps = new HashMap<>();
	public static final List<String> actions = new ArrayList<>();
	/** The raid's private storage, in slot order. */
	public static final List<Item> privateStorage = new ArrayList<>();
	/** Interface widgets on screen. */
	public static final List<Widget> widgets = new ArrayList<>();
	/** The dialog: a line to continue, the options shown and the speaker's name. */
	public static boolean dialogContinue;
	public static final List<String> dialogOptions = new ArrayList<>();
	public static String dialogName = "";
	public static boolean bankOpen;
	public static boolean bankPinOpen;
	public static GameState gameState = GameState.LOGGED_IN;
	/** The world list, the world the player is on and whether the world switcher is open. */
	public static final List<World> worlds = new ArrayList<>();
	public static World currentWorld;
	public static boolean hopperOpen;
	/** Item facts by item id, laid out with the items (their weapon styles go in WeaponMap.StyleMap). */
	public static final Map<Integer, ItemStats> itemStats = new HashMap<>();
	/** The raid instance: each 8-tile chunk's template chunk data, by the chunk's south-west tile. */
	public static final Map<WorldPoint, Integer> instanceChunks = new HashMap<>();
	public static Tab openTab;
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

	/** Lays a 32-tile room of the instance at its south-west corner, copying the template at (x, y, plane) turned by rotation. */
	public static void layRoom(WorldPoint corner, int x, int y, int plane, int rotation)
	{
		for (int i = 0; i < 32; i += 8)
		{
			for (int j = 0; j < 32; j += 8)
			{
				instanceChunks.put(corner.dx(i).dy(j), plane << 24 | (x + i) / 8 << 14 | (y + j) / 8 << 3 | rotation << 1);
			}
		}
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
		Arrays.fill(inventory, null);
		equipment.clear();
		bank.clear();
		blocked.clear();
		destination = null;
		prayers.clear();
		specEnergy = 100;
		specEnabled = false;
		attackStyle = 0;
		projectiles.clear();
		graphicsObjects.clear();
		tickCount = 0;
		instanced = false;
		runEnergy = 100;
		runEnabled = false;
		staminaBoosted = false;
		levels.clear();
		boostedLevels.clear();
		varbits.clear();
		enums.clear();
		varps.clear();
		actions.clear();
		privateStorage.clear();
		widgets.clear();
		dialogContinue = false;
		dialogOptions.clear();
		dialogName = "";
		bankOpen = false;
		bankPinOpen = false;
		gameState = GameState.LOGGED_IN;
		worlds.clear();
		currentWorld = null;
		hopperOpen = false;
		instanceChunks.clear();
		openTab = null;
		itemStats.clear();
		WeaponMap.StyleMap.clear();
	}
}
