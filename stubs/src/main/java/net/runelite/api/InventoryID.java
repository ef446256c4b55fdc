// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** The item containers the plug-in reads: the inventory and the raid's private storage. */
public enum InventoryID
{
	/**
	 * These are plain constants without the container ids that RuneLite's InventoryID carries, and
	 * only two of its many containers.
	 */
	INVENTORY,
	CHAMBERS_PRIVATE_STORAGE
}
