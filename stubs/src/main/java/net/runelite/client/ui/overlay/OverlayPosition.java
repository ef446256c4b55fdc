// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	/**
	 * RuneLite has more positions than this one.
	 */
	BOTTOM_LEFT
}
