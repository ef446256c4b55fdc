// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.widgets;

/** The side panel's tabs. */
public enum Tab
{
	/**
	 * Only INVENTORY is declared in this stub, unlike the client's Tab enum, which has a constant
	 * for every side-panel tab.
	 */
	INVENTORY
}
