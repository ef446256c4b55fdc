// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.game;

import net.runelite.http.api.item.ItemStats;
import standin.GameWorld;

/** Item facts, served from what the example and the tests lay out in GameWorld.itemStats. */
public class ItemManager
{
	/** The item's stats, or null for an item with none laid out. */
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		return GameWorld.itemStats.get(itemId);
	}
}
