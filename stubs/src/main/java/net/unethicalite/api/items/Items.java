// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import standin.GameWorld;
import standin.Query;

/** One item container, read through a filter the container applies to each item it gives. */
public class Items
{
	private final InventoryID container;
	private final Predicate<Item> filter;

	public Items(InventoryID container, Predicate<Item> filter)
	{
		this.container = container;
		this.filter = filter;
	}

	public List<Item> all(Predicate<Item> predicate)
	{
		List<Item> items = container == InventoryID.INVENTORY ? Arrays.asList(GameWorld.inventory) : GameWorld.privateStorage;
		return Query.all(Query.all(items, filter), predicate);
	}

	public List<Item> all(int... ids)
	{
		return all(Query.<Item>byId(ids));
	}

	public Item first(Predicate<Item> predicate)
	{
		return all(predicate).stream().findFirst().orElse(null);
	}

	public Item first(int... ids)
	{
		return first(Query.<Item>byId(ids));
	}

	public Item first(String... names)
	{
		return first(Query.<Item>byName(names));
	}

	public boolean exists(int... ids)
	{
		return first(ids) != null;
	}

	/** Matching items; with stacks, stackables count by quantity. */
	public int count(boolean stacks, Predicate<Item> predicate)
	{
		return all(predicate).stream().mapToInt(i -> stacks ? i.getQuantity() : 1).sum();
	}

	public int count(boolean stacks, int... ids)
	{
		return count(stacks, Query.<Item>byId(ids));
	}

	public int count(boolean stacks, String... names)
	{
		return count(stacks, Query.<Item>byName(names));
	}
}
