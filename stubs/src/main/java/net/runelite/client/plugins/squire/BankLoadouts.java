// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.plugins.squire;

import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import standin.GameWorld;

public class BankLoadouts
{
	/**
	 * Opens the bank and withdraws what the inventory lacks of the loadout, trying up to the given
	 * number of times; true when the loadout is complete.
	 */
	public static boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		GameWorld.bankOpen = true;
		for (int attempt = 0; attempt < retries && loadout.needsToBank(); attempt++)
		{
			for (Item wanted : loadout.getItems())
			{
				int missing = wanted.getQuantity() - Inventory.getCount(wanted.getId());
				Item banked = GameWorld.bank.stream().filter(i -> i.getId() == wanted.getId()).findFirst().orElse(null);
				if (missing <= 0 || banked == null || Inventory.isFull())
				{
					continue;
				}
				int taken = Math.min(missing, banked.getQuantity());
				banked.setQuantity(banked.getQuantity() - taken);
				if (banked.getQuantity() == 0)
				{
					GameWorld.bank.remove(banked);
				}
				GameWorld.addInventory(wanted.getId(), banked.getName(), taken, banked.getActions());
				GameWorld.log("withdraw " + taken + " x " + banked.getName());
			}
		}
		return !loadout.needsToBank();
	}
}
