// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.movement;

import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import standin.GameWorld;

public class Movement
{
	public static int getRunEnergy()
	{
		return GameWorld.runEnergy;
	}

	public static boolean isRunEnabled()
	{
		return GameWorld.runEnabled;
	}

	public static boolean isStaminaBoosted()
	{
		return GameWorld.staminaBoosted;
	}

	public static void toggleRun()
	{
		GameWorld.runEnabled = !GameWorld.runEnabled;
		GameWorld.log("toggle run " + (GameWorld.runEnabled ? "on" : "off"));
	}

	/** Sends the player walking: the destination is kept and written to the action log. */
	public static void setDestination(WorldPoint point)
	{
		GameWorld.destination = point;
		GameWorld.log("walk to " + point);
	}

	/** A new walk is due: no destination, or the player stands within 3 tiles of it. */
	public static boolean shouldWalk()
	{
		return GameWorld.destination == null || GameWorld.local == null
			|| GameWorld.local.getWorldLocation().distanceTo(GameWorld.destination) <= 3;
	}

	public static WorldPoint getDestination()
	{
		return GameWorld.destination;
	}

	public static void walkTo(WorldPoint point)
	{
		setDestination(point);
	}

	public static void walkTo(Locatable locatable)
	{
		setDestination(locatable.getWorldLocation());
	}
}
