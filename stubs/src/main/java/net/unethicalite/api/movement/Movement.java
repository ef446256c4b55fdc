// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.movement;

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

	public static void toggleRun()
	{
		GameWorld.runEnabled = !GameWorld.runEnabled;
		GameWorld.log("toggle run " + (GameWorld.runEnabled ? "on" : "off"));
	}
}
