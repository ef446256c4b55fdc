// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.Entity;

/** An item lying on the ground. */
public class TileItem extends Entity implements Locatable
{
	private final WorldPoint location;
	private final int quantity;

	public TileItem(int id, String name, int quantity, WorldPoint location)
	{
		super(id, name, "Take");
		this.quantity = quantity;
		this.location = location;
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return location;
	}

	public int getQuantity()
	{
		return quantity;
	}

	@Override
	public String toString()
	{
		return super.toString() + " at " + location;
	}
}
