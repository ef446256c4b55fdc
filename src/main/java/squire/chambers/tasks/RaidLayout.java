/*
 * Keeps one scouted raid's fields, never reassigned after construction. The room list is stored as
 * passed, so later changes to the caller's list show through getRooms.
 */
package squire.chambers.tasks;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

/**
 * A scouted raid: the south-west corner of its first room, the direction string that
 * RoomPath.parsePath reads, and the room of each character.
 */
public class RaidLayout
{
	private final WorldPoint origin;
	private final String layout;
	private final List<RoomType> rooms;

	public RaidLayout(WorldPoint origin, String layout, List<RoomType> rooms)
	{
		this.origin = origin;
		this.layout = layout;
		this.rooms = rooms;
	}

	public WorldPoint getOrigin()
	{
		return origin;
	}

	public String getLayout()
	{
		return layout;
	}

	public List<RoomType> getRooms()
	{
		return rooms;
	}

	public boolean isCombatRoom(RoomType room)
	{
		// True only for a non-null room whose category is COMBAT and which also appears in this
		// raid's list; a combat room from another raid gives false.
		return room != null && room.getType() == RoomCategory.COMBAT && rooms.contains(room);
	}

	/** The path goes through a scavengers room. */
	public boolean isScavengerPath()
	{
		return rooms.contains(RoomType.SCAVENGERS);
	}

	/** The layout and its rooms, as printed. */
	public String getStatus()
	{
		// Joins the layout string and the list's own text, e.g. "-E# [START, TEKTON, END]".
		return layout + " " + rooms;
	}
}
