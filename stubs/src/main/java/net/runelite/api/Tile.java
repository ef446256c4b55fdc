// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** A tile of the loaded scene. */
public class Tile
{
	private final int plane;
	private final Point sceneLocation;

	public Tile(int plane, int sceneX, int sceneY)
	{
		this.plane = plane;
		this.sceneLocation = new Point(sceneX, sceneY);
	}

	public int getPlane()
	{
		return plane;
	}

	public Point getSceneLocation()
	{
		return sceneLocation;
	}
}
