// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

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
}
