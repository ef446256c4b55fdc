// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.Actor;

/** An actor's graphic (spot animation) changed. */
public class GraphicChanged
{
	private final Actor actor;

	public GraphicChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}
}
