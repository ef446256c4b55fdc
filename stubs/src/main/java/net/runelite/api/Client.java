// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;
import standin.GameWorld;

public class Client
{
	public int getTickCount()
	{
		return GameWorld.tickCount;
	}

	public boolean isInInstancedRegion()
	{
		return GameWorld.instanced;
	}

	public int getVarbitValue(int varbit)
	{
		return GameWorld.varbits.getOrDefault(varbit, 0);
	}

	public int getVarpValue(int varp)
	{
		return GameWorld.varps.getOrDefault(varp, 0);
	}

	/** The scene's south-west corner: six 8-tile chunks west and south of the player's chunk. */
	public int getBaseX()
	{
		// The base is worked out again from the player's tile on every call, so moving
		// GameWorld.local shifts the base and every scene coordinate with it, whereas in the
		// client the base changes only when a new scene loads; with no local player it is 0.
		return GameWorld.local == null ? 0 : ((GameWorld.local.getWorldLocation().getX() >> 3) - 6) << 3;
	}

	public int getBaseY()
	{
		return GameWorld.local == null ? 0 : ((GameWorld.local.getWorldLocation().getY() >> 3) - 6) << 3;
	}

	public int getPlane()
	{
		return GameWorld.local == null ? 0 : GameWorld.local.getWorldLocation().getPlane();
	}

	/** The template chunk data of the scene's 13 by 13 chunks on each plane; -1 where no template is loaded. */
	public int[][][] getInstanceTemplateChunks()
	{
		int[][][] chunks = new int[4][13][13];
		for (int plane = 0; plane < 4; plane++)
		{
			for (int x = 0; x < 13; x++)
			{
				for (int y = 0; y < 13; y++)
				{
					chunks[plane][x][y] = GameWorld.instanceChunks.getOrDefault(
						new WorldPoint(getBaseX() + 8 * x, getBaseY() + 8 * y, plane), -1);
				}
			}
		}
		return chunks;
	}

	public Scene getScene()
	{
		return new Scene();
	}

	public CollisionData[] getCollisionMaps()
	{
		CollisionData[] maps = new CollisionData[4];
		for (int plane = 0; plane < maps.length; plane++)
		{
			maps[plane] = new CollisionData(plane, getBaseX(), getBaseY());
		}
		return maps;
	}

	public List<GraphicsObject> getGraphicsObjects()
	{
		return new ArrayList<>(GameWorld.graphicsObjects);
	}

	/** The widget by its packed id (group << 16 | child). */
	public Widget getWidget(int packedId)
	{
		return Widgets.get(packedId >>> 16, packedId & 0xFFFF);
	}

	/** The players in the scene (GameWorld.players). */
	public List<Player> getPlayers()
	{
		return new ArrayList<>(GameWorld.players);
	}

	/** The stand-in shows no hint arrow, so there is none to clear. */
	public void clearHintArrow()
	{
	}

	/** A cache enum by id (GameWorld.enums); one without keys when none is laid. */
	public EnumComposition getEnum(int id)
	{
		return GameWorld.enums.getOrDefault(id, new EnumComposition(new int[0]));
	}
}
