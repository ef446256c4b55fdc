// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import standin.Entity;

/** An object on a tile of the scene (door, chest, barrier, ...). */
public class TileObject extends Entity implements Locatable
{
	protected WorldPoint location;
	protected int sizeX = 1;
	protected int sizeY = 1;

	public TileObject(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, actions);
		this.location = location;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, sizeX, sizeY);
	}

	public void setSize(int sizeX, int sizeY)
	{
		this.sizeX = sizeX;
		this.sizeY = sizeY;
	}

	@Override
	public String toString()
	{
		return super.toString() + " at " + location;
	}
}
