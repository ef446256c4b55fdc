// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.Item;
import standin.GameWorld;

public class Bank
{
	public static boolean isOpen()
	{
		return GameWorld.bankOpen;
	}

	public static void close()
	{
		GameWorld.bankOpen = false;
		GameWorld.log("close bank");
	}

	public static boolean isPinWindowOpen()
	{
		return GameWorld.bankPinOpen;
	}

	/** The inventory as the bank screen shows it. */
	public static class Inventory
	{
		public static List<Item> getAll()
		{
			return net.unethicalite.api.items.Inventory.getAll();
		}
	}
}
