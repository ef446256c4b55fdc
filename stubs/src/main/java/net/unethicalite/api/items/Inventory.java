// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Item;
import standin.GameWorld;
import standin.Query;

public class Inventory
{
	public static List<Item> getAll()
	{
		return getAll(i -> true);
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Query.all(Arrays.asList(GameWorld.inventory), filter);
	}

	public static List<Item> getAll(int... ids)
	{
		return getAll(Query.<Item>byId(ids));
	}

	public static List<Item> getAll(String... names)
	{
		return getAll(Query.<Item>byName(names));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		List<Item> all = getAll(filter);
		return all.isEmpty() ? null : all.get(0);
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(Query.<Item>byId(ids));
	}

	public static Item getFirst(String... names)
	{
		return getFirst(Query.<Item>byName(names));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static boolean contains(String... names)
	{
		return getFirst(names) != null;
	}

	/** Items matching, stackables counted by quantity. */
	public static int getCount(Predicate<Item> filter)
	{
		return getAll(filter).stream().mapToInt(Item::getQuantity).sum();
	}

	public static int getCount(int... ids)
	{
		return getCount(Query.<Item>byId(ids));
	}

	public static int getCount(String... names)
	{
		return getCount(Query.<Item>byName(names));
	}

	/** Items with these ids: with stacks, stackables count by quantity, else each item once. */
	public static int getCount(boolean stacks, int... ids)
	{
		return stacks ? getCount(ids) : getAll(ids).size();
	}

	public static int getFreeSlots()
	{
		return (int) Arrays.stream(GameWorld.inventory).filter(i -> i == null).count();
	}

	public static boolean isFull()
	{
		return getFreeSlots() == 0;
	}

	public static boolean isEmpty()
	{
		return getFreeSlots() == GameWorld.inventory.length;
	}

	/** Drops every matching item: the slots are emptied and each drop is written to the log. */
	public static void dropAll(Predicate<Item> filter)
	{
		for (Item item : new ArrayList<>(getAll(filter)))
		{
			GameWorld.inventory[item.getSlot()] = null;
			GameWorld.log("drop " + item);
		}
	}

	public static void dropAll(int... ids)
	{
		dropAll(Query.<Item>byId(ids));
	}

	public static void dropAll(String... names)
	{
		dropAll(Query.<Item>byName(names));
	}
}
