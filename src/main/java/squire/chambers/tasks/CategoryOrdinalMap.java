package squire.chambers.tasks;

/// Maps the ordinal of each room type to the case number it takes in switches over room types.
class CategoryOrdinalMap {
	static final int[] roomTypeCases;
	private static int[] indexTable;

	static {
		initIndexTable();
		roomTypeCases = new int[RoomCategory.values().length];
		// each entry is skipped if the room type is missing at runtime
		try {
			roomTypeCases[RoomCategory.START.ordinal()] = indexTable[0];
		} catch (NoSuchFieldError e) {
		}
		try {
			roomTypeCases[RoomCategory.END.ordinal()] = indexTable[1];
		} catch (NoSuchFieldError e) {
		}
		try {
			roomTypeCases[RoomCategory.SCAVENGERS.ordinal()] = indexTable[2];
		} catch (NoSuchFieldError e) {
		}
		try {
			roomTypeCases[RoomCategory.FARMING.ordinal()] = indexTable[3];
		} catch (NoSuchFieldError e) {
		}
		try {
			roomTypeCases[RoomCategory.COMBAT.ordinal()] = indexTable[4];
		} catch (NoSuchFieldError e) {
		}
		try {
			roomTypeCases[RoomCategory.PUZZLE.ordinal()] = indexTable[5];
		} catch (NoSuchFieldError e) {
		}
		try {
			roomTypeCases[RoomCategory.EMPTY.ordinal()] = indexTable[6];
		} catch (NoSuchFieldError e) {
		}
	}
	
	private static void initIndexTable() {
		indexTable = new int[7];
		indexTable[0] = " ".length();
		indexTable[1] = "  ".length();
		indexTable[2] = "   ".length();
		indexTable[3] = (65 ^ 92 ^ (106 ^ 115));
		indexTable[4] = (75 ^ 78);
		indexTable[5] = "  ".length() ^ (78 ^ 74);
		indexTable[6] = (177 ^ 187 ^ (49 ^ 60));
	}
	
}
