// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** An object's animated model: the animation it plays (null when none). */
public class DynamicObject implements Renderable
{
	private Animation animation;

	public DynamicObject(Animation animation)
	{
		this.animation = animation;
	}

	public Animation getAnimation()
	{
		return animation;
	}

	public void setAnimation(Animation animation)
	{
		this.animation = animation;
	}
}
