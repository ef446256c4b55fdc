// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;
import java.util.List;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

/** A bank loadout: the items (id and quantity) the inventory should hold. */
public class BankLoadout
{
	private final String name;
	private final List<Item> items;

	public BankLoadout(String name, Item... items)
	{
		this.name = name;
		this.items = Arrays.asList(items);
	}

	public List<Item> getItems()
	{
		return items;
	}

	/** Some item of the loadout is missing from the inventory (or short of its quantity). */
	public boolean needsToBank()
	{
		return items.stream().anyMatch(item -> Inventory.getCount(item.getId()) < item.getQuantity());
	}

	@Override
	public String toString()
	{
		return "loadout " + name;
	}
}
