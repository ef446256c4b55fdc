// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import standin.GameWorld;
import standin.Query;

public class TileObjects
{
	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Query.nearest(GameWorld.objects, null, filter);
	}

	public static TileObject getNearest(String... names)
	{
		return getNearest(Query.<TileObject>byName(names));
	}

	public static TileObject getNearest(int... ids)
	{
		return getNearest(Query.<TileObject>byId(ids));
	}

	/** The object with one of the ids nearest to the given tile. */
	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return Query.nearest(GameWorld.objects, to, Query.<TileObject>byId(ids));
	}

	/** The matching object nearest to the given tile. */
	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return Query.nearest(GameWorld.objects, to, filter);
	}

	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Query.all(GameWorld.objects, filter);
	}

	public static List<TileObject> getAll(String... names)
	{
		return getAll(Query.<TileObject>byName(names));
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(Query.<TileObject>byId(ids));
	}
}
