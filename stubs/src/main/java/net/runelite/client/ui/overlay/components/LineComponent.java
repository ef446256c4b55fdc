// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

/** One line of a panel: a left and a right text (no text draws as nothing). */
public class LineComponent implements RenderableEntity
{
	private final String left;
	private final String right;

	private LineComponent(String left, String right)
	{
		this.left = left;
		this.right = right;
	}

	public static Builder builder()
	{
		return new Builder();
	}

	/** The line as drawn. */
	@Override
	public String getText()
	{
		return (left == null ? "" : left) + " " + (right == null ? "" : right);
	}

	/**
	 * Both texts are drawn as one string from x 0 here, unlike RuneLite, which aligns the right
	 * text to the right edge.
	 */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		graphics.drawString(getText(), 0, graphics.getFontMetrics().getAscent());
		return new Dimension(graphics.getFontMetrics().stringWidth(getText()), graphics.getFontMetrics().getHeight());
	}

	public static class Builder
	{
		private String left;
		private String right;

		public Builder left(String left)
		{
			this.left = left;
			return this;
		}

		public Builder right(String right)
		{
			this.right = right;
			return this;
		}

		public LineComponent build()
		{
			return new LineComponent(left, right);
		}
	}
}
