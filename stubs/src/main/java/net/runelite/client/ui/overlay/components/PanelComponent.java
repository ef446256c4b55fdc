// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/** A box of lines drawn one under another; it keeps the lines it drew last. */
public class PanelComponent implements RenderableEntity
{
	private final List<RenderableEntity> children = new ArrayList<>();
	private final List<String> lines = new ArrayList<>();
	private Rectangle border = new Rectangle();
	private Dimension preferredSize = new Dimension();

	public List<RenderableEntity> getChildren()
	{
		return children;
	}

	public void setBorder(Rectangle border)
	{
		this.border = border;
	}

	public void setPreferredSize(Dimension preferredSize)
	{
		this.preferredSize = preferredSize;
	}

	/** The lines drawn by the last render. */
	public List<String> getLines()
	{
		return lines;
	}

	@Override
	public String getText()
	{
		return String.join("\n", lines);
	}

	/**
	 * No background is painted in this stub, unlike RuneLite's PanelComponent, which fills one
	 * behind its children.
	 */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		lines.clear();
		int width = preferredSize.width;
		int height = border.y;
		for (RenderableEntity child : children)
		{
			graphics.translate(border.x, height);
			Dimension size = child.render(graphics);
			graphics.translate(-border.x, -height);
			lines.add(child.getText());
			width = Math.max(width, size.width + border.x + border.width);
			height += size.height;
		}
		return new Dimension(width, height + border.height);
	}
}
