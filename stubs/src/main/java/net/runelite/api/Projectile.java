// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/** A projectile in flight (laid in GameWorld.projectiles) and the tile it lands on. */
public class Projectile
{
	private final int id;
	private final WorldPoint target;

	public Projectile(int id, WorldPoint target)
	{
		this.id = id;
		this.target = target;
	}

	public int getId()
	{
		return id;
	}

	/** The actor it flies at (null when it is aimed at a tile). */
	private Actor interacting;

	public Actor getInteracting()
	{
		return interacting;
	}

	public void setInteracting(Actor interacting)
	{
		this.interacting = interacting;
	}

	/** The landing tile in the scene (null outside the scene). */
	public LocalPoint getTarget()
	{
		return LocalPoint.fromWorld(Static.getClient(), target.getX(), target.getY());
	}

	@Override
	public String toString()
	{
		return "Projectile " + id + " to " + target;
	}
}
