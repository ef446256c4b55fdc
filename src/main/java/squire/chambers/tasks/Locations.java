/*
 * Holds two shared static tiles for the floor-two preparation tasks. set replaces both together,
 * so every reader sees the room pair passed last.
 */
package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/** Tiles of the room the floor-two preparation works in, kept from the room triple each time a prep task looks at it. */
public final class Locations
{
	/** South-west corner of the room; its middle, 15 tiles east and north of it, is where its tools lie. */
	public static WorldPoint basePoint;
	/** Where the player walks on to once the preparation is done: the entry tile of the next room. */
	public static WorldPoint destination;

	/**
	 * Never instantiated: the class only carries static state.
	 */
	private Locations()
	{
	}

	/**
	 * Package-private, so only this package updates the tiles. A null next room clears the
	 * destination rather than leaving the old one in place.
	 */
	static void set(RoomPath room, RoomPath next)
	{
		basePoint = room.origin;
		destination = next == null ? null : next.destination;
	}
}
