// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import standin.GameWorld;
import standin.Query;

public class NPCs
{
	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Query.nearest(GameWorld.npcs, null, filter);
	}

	public static NPC getNearest(WorldPoint from, Predicate<NPC> filter)
	{
		return Query.nearest(GameWorld.npcs, from, filter);
	}

	public static NPC getNearest(String... names)
	{
		return getNearest(Query.<NPC>byName(names));
	}

	public static NPC getNearest(int... ids)
	{
		return getNearest(Query.<NPC>byId(ids));
	}

	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Query.all(GameWorld.npcs, filter);
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(Query.<NPC>byName(names));
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(Query.<NPC>byId(ids));
	}
}
