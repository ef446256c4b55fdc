// Stand-in for the host game client: not the real client, only what this plug-in calls.
package gg.squire.client.util;

import standin.GameWorld;

/** The host's script log: the stand-in writes each line to the action log. */
public class Log
{
	public static void info(String message)
	{
		GameWorld.log("[info] " + message);
	}

	public static void warn(String message)
	{
		GameWorld.log("[warn] " + message);
	}

	public static void error(String message)
	{
		GameWorld.log("[error] " + message);
	}
}
