// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;
import standin.GameWorld;

/** Every tile of the loaded scene can be walked on unless the world marks it blocked; a tile outside the scene cannot. */
public class Reachable
{
	public static boolean isWalkable(WorldPoint point)
	{
		return point != null && LocalPoint.fromWorld(Static.getClient(), point.getX(), point.getY()) != null
			&& !GameWorld.blocked.contains(point);
	}

	/** A thing can be reached when it stands on the player's plane. */
	public static boolean isInteractable(Locatable locatable)
	{
		return locatable != null && GameWorld.local != null
			&& locatable.getWorldLocation().getPlane() == GameWorld.local.getWorldLocation().getPlane();
	}
}
