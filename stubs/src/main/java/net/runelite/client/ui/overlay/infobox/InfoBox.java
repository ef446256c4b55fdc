// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import net.runelite.client.plugins.Plugin;

/** A small box the host shows with an image, a text and a tooltip. */
public abstract class InfoBox
{
	private final BufferedImage image;
	private final Plugin plugin;

	public InfoBox(BufferedImage image, Plugin plugin)
	{
		this.image = image;
		this.plugin = plugin;
	}

	public abstract String getText();

	public abstract Color getTextColor();

	/**
	 * Always null here; RuneLite returns the tooltip set on it.
	 */
	public String getTooltip()
	{
		return null;
	}
}
