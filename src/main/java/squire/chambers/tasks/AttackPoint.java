package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * A tile fixed in a room's own frame (x and y from the room's south-west corner as the room lies
 * when entered going south), turned with the room by the direction it is entered from.
 */
public enum AttackPoint
{
	TEKTON_START(new TileOffset(15, 14)),
	VESPULA_ATTACK_POINT(new TileOffset(15, 11)),
	MYSTICS_SAFESPOT(new TileOffset(13, 21)),
	CRABS_BASE_1(new TileOffset(10, 16)),
	CRABS_BASE_2(new TileOffset(21, 16)),
	CRABS_MOVABLE_1(new TileOffset(10, 10)),
	CRABS_MOVABLE_2(new TileOffset(13, 10)),
	CRABS_MOVABLE_3(new TileOffset(18, 10)),
	CRABS_MOVABLE_4(new TileOffset(21, 10)),
	CRABS_SINGLE(new TileOffset(15, 20)),
	CRABS_DOUBLE_1(new TileOffset(12, 22)),
	CRABS_DOUBLE_2(new TileOffset(19, 22));

	private final TileOffset offset;

	AttackPoint(TileOffset offset)
	{
		this.offset = offset;
	}

	public WorldPoint resolve(RoomPath room)
	{
		return offset.rotateOffset(room.entryCode, room.origin);
	}
}
