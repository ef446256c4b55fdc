// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;
import standin.GameWorld;
import standin.Query;

public class Projectiles
{
	public static List<Projectile> getAll(Predicate<Projectile> filter)
	{
		return Query.all(GameWorld.projectiles, filter);
	}

	public static List<Projectile> getAll(int... ids)
	{
		return getAll(p -> Arrays.stream(ids).anyMatch(id -> id == p.getId()));
	}

	/** The matching projectile landing nearest to the player. */
	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		WorldPoint player = GameWorld.local == null ? null : GameWorld.local.getWorldLocation();
		return getAll(filter).stream()
			.min(Comparator.comparingInt(p -> player == null || p.getTarget() == null ? 0
				: WorldPoint.fromLocal(Static.getClient(), p.getTarget()).distanceTo(player)))
			.orElse(null);
	}
}
