// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.widgets;

import standin.GameWorld;

/** The side panel: which tab is open. */
public class Tabs
{
	public static boolean isOpen(Tab tab)
	{
		return GameWorld.openTab == tab;
	}

	public static void open(Tab tab)
	{
		// The tab opens at once here with no click, unlike the client, which opens a tab by
		// clicking its button.
		GameWorld.openTab = tab;
		GameWorld.log("open tab " + tab);
	}
}
