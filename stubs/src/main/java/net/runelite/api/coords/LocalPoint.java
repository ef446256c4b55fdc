// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.coords;

import net.runelite.api.Client;
import net.runelite.api.Scene;

/** A point of the loaded scene in local units: 128 a tile, a tile's centre at 64. */
public class LocalPoint
{
	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/** The centre of the world tile, or null when the tile is outside the scene. */
	public static LocalPoint fromWorld(Client client, int x, int y)
	{
		int sceneX = x - client.getBaseX();
		int sceneY = y - client.getBaseY();
		if (sceneX < 0 || sceneY < 0 || sceneX >= Scene.SIZE || sceneY >= Scene.SIZE)
		{
			return null;
		}
		return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getSceneX()
	{
		return x >> 7;
	}

	public int getSceneY()
	{
		return y >> 7;
	}
}
