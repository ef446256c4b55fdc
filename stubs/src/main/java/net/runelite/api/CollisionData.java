// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.GameWorld;

/** Movement flags of one plane of the scene: a tile GameWorld marks blocked carries BLOCKED, every other none. */
public class CollisionData
{
	/** The full-tile blocking flags this plug-in tests (movement full, floor and object). */
	public static final int BLOCKED = 0x240100;

	private final int plane;
	private final int baseX;
	private final int baseY;

	public CollisionData(int plane, int baseX, int baseY)
	{
		this.plane = plane;
		this.baseX = baseX;
		this.baseY = baseY;
	}

	public int[][] getFlags()
	{
		int[][] flags = new int[Scene.SIZE][Scene.SIZE];
		for (WorldPoint p : GameWorld.blocked)
		{
			int x = p.getX() - baseX;
			int y = p.getY() - baseY;
			if (p.getPlane() == plane && x >= 0 && y >= 0 && x < Scene.SIZE && y < Scene.SIZE)
			{
				// Only the one combined BLOCKED value is ever set, while the client's flags also
				// carry wall and other directional bits, so a check for a wall always sees an open
				// tile here.
				flags[x][y] = BLOCKED;
			}
		}
		return flags;
	}
}
