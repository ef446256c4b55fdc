// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.commons;

import java.time.Duration;
import standin.GameWorld;

public class Time
{
	// the host pauses the calling thread; the stand-in only writes the pause to the action log
	public static void sleep(long millis)
	{
		GameWorld.log("sleep " + millis + " ms");
	}

	/** A duration as hours:minutes:seconds. */
	public static String format(Duration duration)
	{
		long seconds = duration.getSeconds();
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
