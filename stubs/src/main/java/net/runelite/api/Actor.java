// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.unethicalite.client.Static;
import standin.Entity;

/** A player or NPC: where it stands, what it animates and whom it fights. */
public abstract class Actor extends Entity implements Locatable
{
	protected WorldPoint location;
	protected int size = 1;
	protected int animation = -1;
	protected int animationFrame;
	protected int poseAnimation = -1;
	protected int graphic = -1;
	protected int orientation;
	protected Actor interacting;
	protected int healthRatio = -1;
	protected int healthScale = -1;
	protected boolean moving;
	protected boolean dead;

	protected Actor(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, actions);
		this.location = location;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public void setWorldLocation(WorldPoint location)
	{
		this.location = location;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(location, size, size);
	}

	public void setSize(int size)
	{
		this.size = size;
	}

	public int getAnimation()
	{
		return animation;
	}

	/** The animation changes as in the game: AnimationChanged is posted when the value is new. */
	public void setAnimation(int animation)
	{
		boolean changed = this.animation != animation;
		this.animation = animation;
		// The event goes out only when Static holds an event bus; without one the animation still
		// changes, but no AnimationChanged is posted.
		if (changed && Static.getEventBus() != null)
		{
			Static.getEventBus().post(new AnimationChanged(this));
		}
	}

	public int getAnimationFrame()
	{
		return animationFrame;
	}

	public void setAnimationFrame(int animationFrame)
	{
		this.animationFrame = animationFrame;
	}

	/** The idle or walking pose. */
	public int getPoseAnimation()
	{
		return poseAnimation;
	}

	public void setPoseAnimation(int poseAnimation)
	{
		this.poseAnimation = poseAnimation;
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public int getGraphic()
	{
		return graphic;
	}

	public void setGraphic(int graphic)
	{
		this.graphic = graphic;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public Actor getInteracting()
	{
		return interacting;
	}

	public void setInteracting(Actor interacting)
	{
		this.interacting = interacting;
	}

	public int getHealthRatio()
	{
		return healthRatio;
	}

	public int getHealthScale()
	{
		return healthScale;
	}

	public void setHealth(int ratio, int scale)
	{
		this.healthRatio = ratio;
		this.healthScale = scale;
	}

	public boolean isMoving()
	{
		return moving;
	}

	public void setMoving(boolean moving)
	{
		this.moving = moving;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	@Override
	public String toString()
	{
		return super.toString() + " at " + location;
	}
}
