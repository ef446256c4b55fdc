// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.plugins.squire.equipment;

import java.util.Arrays;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.game.Gear;
import standin.GameWorld;

/** Gear by equipment slot index (0 = none); a slot whose flag is not 0 must be worn for isEquipped(). */
public class EquipmentSetup
{
	private final int[] ids;
	private final int[] flags;
	private final String[] names;

	public EquipmentSetup(int[] ids, int[] flags, String[] names)
	{
		this.ids = ids;
		this.flags = flags;
		this.names = names;
	}

	public int get(EquipmentInventorySlot slot)
	{
		return ids[slot.getSlotIdx()];
	}

	public int[] getIds()
	{
		return ids;
	}

	/** A copy of this setup with the given item in the slot. */
	public EquipmentSetup derive(EquipmentInventorySlot slot, int id)
	{
		int[] newIds = Arrays.copyOf(ids, ids.length);
		int[] newFlags = Arrays.copyOf(flags, flags.length);
		newIds[slot.getSlotIdx()] = id;
		newFlags[slot.getSlotIdx()] = id == 0 ? 0 : 1;
		return new EquipmentSetup(newIds, newFlags, names);
	}

	/** Every flagged slot holds its item in the equipment. */
	public boolean isEquipped()
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (i < flags.length && flags[i] != 0 && !worn(i))
			{
				return false;
			}
		}
		return true;
	}

	/** Every item of the setup is worn in its slot. */
	public boolean isFullyEquipped()
	{
		for (int i = 0; i < ids.length; i++)
		{
			if (ids[i] != 0 && !worn(i))
			{
				return false;
			}
		}
		return true;
	}

	/** Equips this setup from the inventory (as Gear.swapTo does). */
	public void swap()
	{
		Gear.swapTo(this);
	}

	private boolean worn(int slotIdx)
	{
		Item item = GameWorld.equipment.get(slotIdx);
		return item != null && item.getId() == ids[slotIdx];
	}

	@Override
	public String toString()
	{
		return "EquipmentSetup" + Arrays.toString(ids);
	}
}
