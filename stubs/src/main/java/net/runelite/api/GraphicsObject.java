// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** A graphic shown on a tile (laid in GameWorld.graphicsObjects). */
public class GraphicsObject
{
	private final int id;
	private final WorldPoint location;

	public GraphicsObject(int id, WorldPoint location)
	{
		this.id = id;
		this.location = location;
	}

	public int getId()
	{
		return id;
	}

	/** Its tile in the scene (null outside the scene). */
	public LocalPoint getLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), location.getX(), location.getY());
	}
}
