// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** The loaded scene: 104 by 104 tiles on each of the four planes around the player. */
public class Scene
{
	public static final int SIZE = 104;

	public Tile[][][] getTiles()
	{
		Tile[][][] tiles = new Tile[4][SIZE][SIZE];
		for (int z = 0; z < 4; z++)
		{
			for (int x = 0; x < SIZE; x++)
			{
				for (int y = 0; y < SIZE; y++)
				{
					tiles[z][x][y] = new Tile(z, x, y);
				}
			}
		}
		return tiles;
	}
}
