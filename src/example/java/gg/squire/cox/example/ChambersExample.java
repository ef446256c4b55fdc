package gg.squire.cox.example;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import standin.GameWorld;
import standin.Host;

/**
 * Does the host's part and no more: loads and starts the plug-in in the stand-in host, lays out a
 * small world (logged in, outside the raid, by the raid's entrance) and runs game ticks, printing
 * each tick the task that acted and the action log.
 */
public class ChambersExample
{
	private final Host host = new Host();
	private SquireChambersPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		ChambersExample example = new ChambersExample();
		GameWorld.setEcho(true);
		example.start();
		example.layLobby();
		example.layGear();
		example.ticks(args.length > 0 ? Integer.parseInt(args[0]) : 10);
		example.stop();
	}

	public SquireChambersPlugin start() throws Exception
	{
		GameWorld.reset();
		plugin = host.load(SquireChambersPlugin.class);
		host.start(plugin);
		System.out.println("plug-in started with " + plugin.getManager().getTasks().size() + " tasks");
		return plugin;
	}

	/** Logged in outside the raid, by the raid's entrance, with run off and in no party yet. */
	public void layLobby()
	{
		GameWorld.gameState = GameState.LOGGED_IN;
		GameWorld.instanced = false;
		GameWorld.local = new Player("Squire", new WorldPoint(1246, 3562, 0));
		GameWorld.runEnergy = 80;
		GameWorld.runEnabled = false;
		GameWorld.varps.put(1427, -1);
	}

	/** The whip worn; a weapon of each other style, a special weapon and armour in the inventory, with the item data the host serves. */
	public void layGear()
	{
		Item whip = carry(4151, "Abyssal whip", WeaponStyle.MELEE, ItemEquipmentStats.builder().slot(3).aslash(82).str(82).aspeed(4));
		carry(11785, "Armadyl crossbow", WeaponStyle.RANGE, ItemEquipmentStats.builder().slot(3).arange(100).aspeed(5));
		carry(11905, "Trident of the seas", WeaponStyle.MAGIC, ItemEquipmentStats.builder().slot(3).amagic(15).aspeed(4));
		carry(13576, "Dragon warhammer", WeaponStyle.MELEE, ItemEquipmentStats.builder().slot(3).acrush(95).str(85).aspeed(6));
		carry(11832, "Bandos chestplate", null, ItemEquipmentStats.builder().slot(4).str(4));
		carry(11828, "Armadyl chestplate", null, ItemEquipmentStats.builder().slot(4).arange(33));
		GameWorld.inventory[whip.getSlot()] = null;
		GameWorld.equipment.put(3, whip);
	}

	private static Item carry(int id, String name, WeaponStyle style, ItemEquipmentStats.Builder stats)
	{
		GameWorld.itemStats.put(id, new ItemStats(true, stats.build()));
		if (style != null)
		{
			WeaponMap.StyleMap.put(id, style);
		}
		return GameWorld.addInventory(id, name, 1, "Wield");
	}

	public void ticks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			host.tick();
			System.out.println("tick " + GameWorld.tickCount + ", last task that acted: " + plugin.getManager().getCurrentTask());
		}
	}

	public void stop() throws Exception
	{
		host.stop(plugin);
	}

	public Host getHost()
	{
		return host;
	}

	public SquireChambersPlugin getPlugin()
	{
		return plugin;
	}
}
