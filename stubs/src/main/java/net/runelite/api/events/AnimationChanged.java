// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.Actor;

/** Posted when an actor's animation changes. */
public class AnimationChanged
{
	private final Actor actor;

	public AnimationChanged(Actor actor)
	{
		this.actor = actor;
	}

	public Actor getActor()
	{
		return actor;
	}
}
