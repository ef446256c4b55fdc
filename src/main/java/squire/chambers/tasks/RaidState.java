/*
 * Answers questions about the room the player is in by asking the plugin for its current RoomPath
 * on every call, so nothing is cached and a room change shows at once.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.NPC;
import net.runelite.api.TileItem;

/** The room the player stands in, as the plugin tracks it: its template and what it holds. */
public class RaidState
{
	private final SquireChambersPlugin plugin;

	public RaidState(SquireChambersPlugin plugin)
	{
		this.plugin = plugin;
	}

	/** The template of the current room; null while no room is known. */
	public RoomType getCurrentActivity()
	{
		RoomPath room = plugin.getCurrentRoom();
		return room == null ? null : room.getTemplate();
	}

	public boolean isNpcInRoom(NPC npc)
	{
		RoomPath room = plugin.getCurrentRoom();
		// With no current room known, both membership checks give false instead of asking a room.
		return room != null && room.contains(npc);
	}

	public boolean isItemInRoom(TileItem item)
	{
		RoomPath room = plugin.getCurrentRoom();
		return room != null && room.contains(item);
	}
}
