/*
 * Builds a table that maps seven RoomType constants to case numbers, for code that switches on a
 * room type. The static block fills switchIndexes first and only then copies its entries into
 * ROOM_CASES by each constant's ordinal, so those two steps must stay in that order.
 */
package squire.chambers.tasks;

class EncounterSwitchMap {

    private static int[] switchIndexes;
    // Case number for each RoomType ordinal; a constant missing at runtime is skipped.
    static final int[] ROOM_CASES;

    static {
        EncounterSwitchMap.initSwitchIndexes();
        // Sized from RoomType.values(), so any constant not assigned below keeps case number 0.
        ROOM_CASES = new int[RoomType.values().length];
        try {
            ROOM_CASES[RoomType.TEKTON.ordinal()] = EncounterSwitchMap.switchIndexes[0];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ROOM_CASES[RoomType.GUARDIANS.ordinal()] = EncounterSwitchMap.switchIndexes[1];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ROOM_CASES[RoomType.MUTTADILES.ordinal()] = EncounterSwitchMap.switchIndexes[2];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ROOM_CASES[RoomType.VESPULA.ordinal()] = EncounterSwitchMap.switchIndexes[3];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ROOM_CASES[RoomType.ICE_DEMON.ordinal()] = EncounterSwitchMap.switchIndexes[4];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ROOM_CASES[RoomType.VASA.ordinal()] = EncounterSwitchMap.switchIndexes[5];
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ROOM_CASES[RoomType.TIGHTROPE.ordinal()] = EncounterSwitchMap.switchIndexes[6];
        } catch (NoSuchFieldError ignored) {
        }
    }

    /**
     * Entries follow the order the static block reads them, index 0 for TEKTON through index 6 for
     * TIGHTROPE; the first three are the lengths of one-, two- and three-character strings, giving
     * 1, 2 and 3.
     */
    private static void initSwitchIndexes() {
        EncounterSwitchMap.switchIndexes = new int[7];
        EncounterSwitchMap.switchIndexes[0] = " ".length();
        EncounterSwitchMap.switchIndexes[1] = "  ".length();
        EncounterSwitchMap.switchIndexes[2] = "   ".length();
        EncounterSwitchMap.switchIndexes[3] = 0x5C ^ 0x6C ^ (0x97 ^ 0xA3);
        EncounterSwitchMap.switchIndexes[4] = 0x41 ^ 0x44;
        EncounterSwitchMap.switchIndexes[5] = 0x88 ^ 0x8E;
        EncounterSwitchMap.switchIndexes[6] = 0x15 ^ 0x12;
    }
}
