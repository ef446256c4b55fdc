// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemStats;
import standin.GameWorld;

public class Gear
{
	/**
	 * Equips from the inventory each item of the setup not worn yet: the item takes its equipment
	 * slot and what was worn there goes to the item's inventory slot; a two-handed weapon also
	 * takes off the shield when the inventory has room. Each equip is written to the action log.
	 */
	public static void swapTo(EquipmentSetup setup)
	{
		int[] ids = setup.getIds();
		for (int slotIdx = 0; slotIdx < ids.length; slotIdx++)
		{
			Item worn = GameWorld.equipment.get(slotIdx);
			if (ids[slotIdx] == 0 || (worn != null && worn.getId() == ids[slotIdx]))
			{
				continue;
			}
			Item item = null;
			for (Item i : GameWorld.inventory)
			{
				if (i != null && i.getId() == ids[slotIdx])
				{
					item = i;
					break;
				}
			}
			if (item == null)
			{
				continue;
			}
			int invSlot = item.getSlot();
			GameWorld.inventory[invSlot] = worn;
			if (worn != null)
			{
				worn.setSlot(invSlot);
			}
			item.setSlot(slotIdx);
			GameWorld.equipment.put(slotIdx, item);
			GameWorld.log("equip " + item);
			ItemStats stats = GameWorld.itemStats.get(item.getId());
			int shieldIdx = EquipmentInventorySlot.SHIELD.getSlotIdx();
			if (stats != null && stats.getEquipment() != null && stats.getEquipment().isTwoHanded()
				&& GameWorld.equipment.get(shieldIdx) != null)
			{
				unequip(shieldIdx);
			}
		}
	}

	private static void unequip(int slotIdx)
	{
		for (int slot = 0; slot < GameWorld.inventory.length; slot++)
		{
			if (GameWorld.inventory[slot] == null)
			{
				Item item = GameWorld.equipment.remove(slotIdx);
				item.setSlot(slot);
				GameWorld.inventory[slot] = item;
				GameWorld.log("unequip " + item);
				return;
			}
		}
	}
}
