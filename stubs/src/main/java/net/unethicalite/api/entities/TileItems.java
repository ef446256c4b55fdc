// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileItem;
import standin.GameWorld;
import standin.Query;

public class TileItems
{
	public static TileItem getNearest(Predicate<TileItem> filter)
	{
		return Query.nearest(GameWorld.groundItems, null, filter);
	}

	public static TileItem getNearest(String... names)
	{
		return getNearest(Query.<TileItem>byName(names));
	}

	public static TileItem getNearest(int... ids)
	{
		return getNearest(Query.<TileItem>byId(ids));
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return Query.all(GameWorld.groundItems, filter);
	}

	public static List<TileItem> getAll(String... names)
	{
		return getAll(Query.<TileItem>byName(names));
	}

	public static List<TileItem> getAll(int... ids)
	{
		return getAll(Query.<TileItem>byId(ids));
	}
}
