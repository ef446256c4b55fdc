// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject
{
	public GameObject(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, location, actions);
	}

	/** What it shows; a DynamicObject when it plays an animation (null when none is laid). */
	private Renderable renderable;

	public Renderable getRenderable()
	{
		return renderable;
	}

	public void setRenderable(Renderable renderable)
	{
		this.renderable = renderable;
	}
}
