// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor
{
	public Player(String name, WorldPoint location)
	{
		super(-1, name, location);
	}
}
