/*
 * Builds, once at class load, a table indexed by RoomCategory ordinal whose entries are the case
 * numbers used by switches over room categories. The static block reads indexTable, so
 * initIndexTable must run first. A category whose constant is absent at runtime keeps its slot at
 * zero.
 */
package squire.chambers.tasks;

/// Maps the ordinal of each room category to the case number it takes in switches over room categories.
class CategoryOrdinalMap {
	/**
	 * Sized from values().length so every ordinal present at runtime indexes it; unfilled slots
	 * stay 0.
	 */
	static final int[] categoryCases;
	private static int[] indexTable;

	static {
		initIndexTable();
		categoryCases = new int[RoomCategory.values().length];
		// each entry is skipped if the room category is missing at runtime
		try {
			categoryCases[RoomCategory.START.ordinal()] = indexTable[0];
		} catch (NoSuchFieldError e) {
		}
		try {
			categoryCases[RoomCategory.END.ordinal()] = indexTable[1];
		} catch (NoSuchFieldError e) {
		}
		try {
			categoryCases[RoomCategory.SCAVENGERS.ordinal()] = indexTable[2];
		} catch (NoSuchFieldError e) {
		}
		try {
			categoryCases[RoomCategory.FARMING.ordinal()] = indexTable[3];
		} catch (NoSuchFieldError e) {
		}
		try {
			categoryCases[RoomCategory.COMBAT.ordinal()] = indexTable[4];
		} catch (NoSuchFieldError e) {
		}
		try {
			categoryCases[RoomCategory.PUZZLE.ordinal()] = indexTable[5];
		} catch (NoSuchFieldError e) {
		}
		try {
			categoryCases[RoomCategory.EMPTY.ordinal()] = indexTable[6];
		} catch (NoSuchFieldError e) {
		}
	}
	
	private static void initIndexTable() {
		// Seven entries, one per category assigned below; START, END and SCAVENGERS get 1, 2 and 3
		// from string lengths.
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
