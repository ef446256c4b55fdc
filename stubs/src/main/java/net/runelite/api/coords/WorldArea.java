// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

/** A rectangle of tiles on one plane, from its south-west corner. */
public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint corner, int width, int height)
	{
		this(corner.getX(), corner.getY(), width, height, corner.getPlane());
	}

	/** The area from its south-west to its north-east corner, both included. */
	public WorldArea(WorldPoint southWest, WorldPoint northEast)
	{
		this(southWest, northEast.getX() - southWest.getX() + 1, northEast.getY() - southWest.getY() + 1);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getPlane()
	{
		return plane;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width
			&& p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable locatable)
	{
		return locatable != null && contains(locatable.getWorldLocation());
	}

	/** Tiles from the nearest tile of this area to the point; Integer.MAX_VALUE on another plane. */
	public int distanceTo(WorldPoint p)
	{
		if (p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = p.getX() < x ? x - p.getX() : Math.max(0, p.getX() - (x + width - 1));
		int dy = p.getY() < y ? y - p.getY() : Math.max(0, p.getY() - (y + height - 1));
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable locatable)
	{
		return distanceTo(locatable.getWorldLocation());
	}

	/** The tiles that touch a side of the area (not its corners): where a melee attack can be made from. */
	public List<WorldPoint> getMeleeTiles(Client client)
	{
		List<WorldPoint> tiles = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			tiles.add(new WorldPoint(x + i, y - 1, plane));
			tiles.add(new WorldPoint(x + i, y + height, plane));
		}
		for (int j = 0; j < height; j++)
		{
			tiles.add(new WorldPoint(x - 1, y + j, plane));
			tiles.add(new WorldPoint(x + width, y + j, plane));
		}
		return tiles;
	}

	public boolean isInMeleeDistance(WorldPoint p)
	{
		return getMeleeTiles(null).contains(p);
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public WorldPoint getRandom()
	{
		Random random = new Random();
		return new WorldPoint(x + random.nextInt(width), y + random.nextInt(height), plane);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> list = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				list.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return list;
	}

	@Override
	public String toString()
	{
		return "WorldArea(" + x + ", " + y + ", " + width + "x" + height + ", " + plane + ")";
	}
}
