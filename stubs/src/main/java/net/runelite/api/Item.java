// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.Entity;
import standin.GameWorld;

/** An item in the inventory, equipment or bank. */
public class Item extends Entity
{
	private int quantity;
	private int slot;
	private int widgetId;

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

	/** Drops the item from the inventory: its slot is emptied and the drop written to the log. */
	public void drop()
	{
		// The slot is emptied at once, whereas the client only sends the drop and the item leaves
		// after a later game update, so here the inventory has already changed when drop returns.
		if (GameWorld.inventory[slot] == this)
		{
			GameWorld.inventory[slot] = null;
		}
		GameWorld.log("drop " + this);
	}

	/** The widget that shows the item (set by the container that gives it). */
	public void setWidgetId(int widgetId)
	{
		this.widgetId = widgetId;
	}

	/** Eating takes the item from the inventory; drinking takes a dose ("(4)" to "(3)"), the last dose the item. */
	@Override
	public void interact(String... action)
	{
		super.interact(action);
		String chosen = action.length > 0 ? action[0] : null;
		if (!"Eat".equals(chosen) && !"Drink".equals(chosen))
		{
			return;
		}
		Matcher dose = Pattern.compile("\\((\\d+)\\)$").matcher(String.valueOf(name));
		if (chosen.equals("Drink") && dose.find() && Integer.parseInt(dose.group(1)) > 1)
		{
			name = name.substring(0, dose.start()) + "(" + (Integer.parseInt(dose.group(1)) - 1) + ")";
		}
		else if (GameWorld.inventory[slot] == this)
		{
			GameWorld.inventory[slot] = null;
		}
	}
}
