// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Scene;
import standin.GameWorld;

/** A tile of the game world: x, y and plane. */
public class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	public WorldPoint dz(int dz)
	{
		return new WorldPoint(x, y, plane + dz);
	}

	/** Tiles between the two (the larger of the x and y steps); Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return distanceTo2D(other);
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
	}

	public int distanceTo(Locatable locatable)
	{
		return distanceTo(locatable.getWorldLocation());
	}

	/** Straight-line distance in tiles, ignoring the plane. */
	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(other.x - x, other.y - y);
	}

	/** Straight-line distance in tiles; Integer.MAX_VALUE on another plane. */
	public float distanceToHypotenuse(WorldPoint other)
	{
		return other.plane != plane ? Integer.MAX_VALUE : distanceTo2DHypotenuse(other);
	}

	/** The tiles within the given distance of this one. */
	public WorldArea createWorldArea(int radius)
	{
		return new WorldArea(x - radius, y - radius, 2 * radius + 1, 2 * radius + 1, plane);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		return new WorldPoint(client.getBaseX() + local.getSceneX(), client.getBaseY() + local.getSceneY(), client.getPlane());
	}

	/**
	 * The steps of a shortest walk in the scene to the target (without this tile), one tile a step
	 * in eight directions over tiles not blocked, a diagonal step only past two open sides; empty
	 * when there is none.
	 */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		Map<WorldPoint, WorldPoint> from = new HashMap<>();
		ArrayDeque<WorldPoint> open = new ArrayDeque<>();
		WorldArea scene = new WorldArea(client.getBaseX(), client.getBaseY(), Scene.SIZE, Scene.SIZE, plane);
		from.put(this, this);
		open.add(this);
		while (!open.isEmpty() && !from.containsKey(target))
		{
			WorldPoint p = open.poll();
			for (int dx = -1; dx <= 1; dx++)
			{
				for (int dy = -1; dy <= 1; dy++)
				{
					WorldPoint next = p.dx(dx).dy(dy);
					if (from.containsKey(next) || !scene.contains(next) || GameWorld.blocked.contains(next)
						|| GameWorld.blocked.contains(p.dx(dx)) || GameWorld.blocked.contains(p.dy(dy)))
					{
						continue;
					}
					from.put(next, p);
					open.add(next);
				}
			}
		}
		LinkedList<WorldPoint> path = new LinkedList<>();
		for (WorldPoint p = target; from.containsKey(p) && !p.equals(this); p = from.get(p))
		{
			path.addFirst(p);
		}
		return path;
	}

	/** Steps of the walk to the target: 0 on it, Integer.MAX_VALUE when it cannot be reached. */
	public int distanceToPath(Client client, WorldPoint target)
	{
		if (equals(target))
		{
			return 0;
		}
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size();
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y, plane);
	}

	@Override
	public String toString()
	{
		return "WorldPoint(" + x + ", " + y + ", " + plane + ")";
	}
}
