// Stand-in for the host game client: not the real client, only what this plug-in calls.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;

/** The searches the host's query classes share: by predicate, names or ids, nearest to the player. */
public final class Query
{
	private Query()
	{
	}

	public static <T extends Entity> Predicate<T> byName(String... names)
	{
		return e -> e.getName() != null && Arrays.asList(names).contains(e.getName());
	}

	public static <T extends Entity> Predicate<T> byId(int... ids)
	{
		return e -> Arrays.stream(ids).anyMatch(id -> id == e.getId());
	}

	public static <T> List<T> all(List<T> items, Predicate<? super T> filter)
	{
		List<T> found = new ArrayList<>();
		for (T item : new ArrayList<>(items))
		{
			if (item != null && filter.test(item))
			{
				found.add(item);
			}
		}
		return found;
	}

	public static <T extends Locatable> T nearest(List<T> items, WorldPoint from, Predicate<? super T> filter)
	{
		WorldPoint origin = from != null ? from : GameWorld.local != null ? GameWorld.local.getWorldLocation() : null;
		return all(items, filter).stream()
			.min(Comparator.comparingInt(t -> origin == null ? 0 : t.getWorldLocation().distanceTo(origin)))
			.orElse(null);
	}
}
