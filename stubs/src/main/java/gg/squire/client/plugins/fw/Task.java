// Stand-in for the host game client: not the real client, only what this plug-in calls.
package gg.squire.client.plugins.fw;

import standin.GameWorld;

public abstract class Task
{
	public abstract boolean run();

	// the host waits; the stand-in only writes the pause to the action log
	protected void sleep(int time)
	{
		GameWorld.log("sleep " + time);
	}
}
