// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import standin.GameWorld;

public class Players
{
	public static Player getLocal()
	{
		return GameWorld.local;
	}
}
