// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import standin.Entity;

/** An item in the inventory, equipment or bank. */
public class Item extends Entity
{
	private int quantity;
	private int slot;

	public Item(int id, String name, int quantity, String... actions)
	{
		super(id, name, actions);
		this.quantity = quantity;
	}

	public int getQuantity()
	{
		return quantity;
	}

	public void setQuantity(int quantity)
	{
		this.quantity = quantity;
	}

	public int getSlot()
	{
		return slot;
	}

	public void setSlot(int slot)
	{
		this.slot = slot;
	}
}
