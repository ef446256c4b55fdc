// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

/** A panel's title line in a colour (no text draws as nothing). */
public class TitleComponent implements RenderableEntity
{
	private final String text;
	private final Color color;

	private TitleComponent(String text, Color color)
	{
		this.text = text;
		this.color = color;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	@Override
	public String getText()
	{
		return text == null ? "" : text;
	}

	/**
	 * The title is drawn from x 0 here, unlike RuneLite, which centres it in the panel width.
	 */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		graphics.setColor(color);
		graphics.drawString(getText(), 0, graphics.getFontMetrics().getAscent());
		return new Dimension(graphics.getFontMetrics().stringWidth(getText()), graphics.getFontMetrics().getHeight());
	}

	public static class Builder
	{
		private String text;
		private Color color = Color.WHITE;

		public Builder text(String text)
		{
			this.text = text;
			return this;
		}

		public Builder color(Color color)
		{
			this.color = color;
			return this;
		}

		public TitleComponent build()
		{
			return new TitleComponent(text, color);
		}
	}
}
