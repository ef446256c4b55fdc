// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.items;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import standin.GameWorld;
import standin.Query;

public class Equipment
{
	public static List<Item> getAll()
	{
		return new ArrayList<>(GameWorld.equipment.values());
	}

	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Query.all(getAll(), filter);
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return GameWorld.equipment.get(slot.getSlotIdx());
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
		return getFirst(Query.<Item>byName(names)) != null;
	}
}
