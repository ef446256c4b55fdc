/*
 * Constant order matters: it fixes the ordinals that CategoryOrdinalMap follows.
 */
package squire.chambers.tasks;

/** The kind of a raid room, in the order of CategoryOrdinalMap. */
public enum RoomCategory
{
	START,
	END,
	SCAVENGERS,
	FARMING,
	COMBAT,
	PUZZLE,
	EMPTY
}
