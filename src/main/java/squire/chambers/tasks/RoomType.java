/*
 * Gives each raid room a fixed RoomCategory, read through getType, as RaidLayout.isCombatRoom
 * does.
 */
package squire.chambers.tasks;

/** The rooms of a raid, each with its category. */
public enum RoomType
{
	START(RoomCategory.START),
	END(RoomCategory.END),
	SCAVENGERS(RoomCategory.SCAVENGERS),
	FARMING(RoomCategory.FARMING),
	EMPTY(RoomCategory.EMPTY),
	/**
	 * Nine constants from TEKTON to UNKNOWN_COMBAT share COMBAT, so category checks treat them all
	 * alike.
	 */
	TEKTON(RoomCategory.COMBAT),
	MUTTADILES(RoomCategory.COMBAT),
	GUARDIANS(RoomCategory.COMBAT),
	VESPULA(RoomCategory.COMBAT),
	SHAMANS(RoomCategory.COMBAT),
	VASA(RoomCategory.COMBAT),
	VANGUARDS(RoomCategory.COMBAT),
	MYSTICS(RoomCategory.COMBAT),
	UNKNOWN_COMBAT(RoomCategory.COMBAT),
	/**
	 * The five constants from CRABS to UNKNOWN_PUZZLE share PUZZLE.
	 */
	CRABS(RoomCategory.PUZZLE),
	ICE_DEMON(RoomCategory.PUZZLE),
	TIGHTROPE(RoomCategory.PUZZLE),
	THIEVING(RoomCategory.PUZZLE),
	UNKNOWN_PUZZLE(RoomCategory.PUZZLE);

	private final RoomCategory type;

	RoomType(RoomCategory type)
	{
		this.type = type;
	}

	public RoomCategory getType()
	{
		return type;
	}
}
