// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import standin.GameWorld;

public class Vars
{
	public static int getBit(int varbit)
	{
		return GameWorld.varbits.getOrDefault(varbit, 0);
	}

	public static int getVarp(int varp)
	{
		return GameWorld.varps.getOrDefault(varp, 0);
	}
}
