// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.MenuAction;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

/** An overlay drawn as one panel; the panel's lines are filled anew for each frame. */
public abstract class OverlayPanel
{
	protected final PanelComponent panelComponent = new PanelComponent();
	private final Plugin plugin;
	private final List<String> menuEntries = new ArrayList<>();
	/**
	 * Position, priority and menu entries are only stored here and never read, unlike RuneLite,
	 * which places the overlay and builds its menu from them.
	 */
	private OverlayPosition position;
	private OverlayPriority priority;

	protected OverlayPanel(Plugin plugin)
	{
		this.plugin = plugin;
	}

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public void setPriority(OverlayPriority priority)
	{
		this.priority = priority;
	}

	public void addMenuEntry(MenuAction action, String option, String target)
	{
		menuEntries.add(action + " " + option + " " + target);
	}

	public PanelComponent getPanelComponent()
	{
		return panelComponent;
	}

	/** Draws the panel and empties it for the next frame. */
	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}
}
