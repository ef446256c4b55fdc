// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

/** A part of a panel that draws itself. */
public interface RenderableEntity
{
	/**
	 * RuneLite's interface has only render; getText is stub-only.
	 */
	Dimension render(Graphics2D graphics);

	/** The text it draws. */
	String getText();
}
