/*
 * Holds seven integer ids computed once at class load and exposes them as eleven public constants.
 * Several constants share an entry: FOURTH_ALT_ID equals FOURTH_ID, LEVEL_TWO_ID and
 * LEVEL_TWO_ALT_ID equal THIRD_ID, and LEVEL_THREE_ALT_ID equals THIRD_ID_LEVEL_THREE, so changing
 * one array slot changes every constant read from it.
 */
package squire.chambers.tasks;

public class LevelConstants {

    private static int[] levelConstants;
    public static final int FIRST_ID,
            SECOND_ID,
            THIRD_ID,
            THIRD_ID_LEVEL_THREE,
            FOURTH_ID,
            FOURTH_ALT_ID,
            LEVEL_TWO_ID,
            LEVEL_TWO_ALT_ID,
            LEVEL_FIVE_ID,
            LEVEL_SIX_ID,
            LEVEL_THREE_ALT_ID;

    static {
        // Must run before the assignments below, since they read levelConstants, which stays null
        // until this call fills it.
        LevelConstants.initLevelConstants();
        FIRST_ID = LevelConstants.levelConstants[0];
        SECOND_ID = LevelConstants.levelConstants[1];
        THIRD_ID = LevelConstants.levelConstants[2];
        THIRD_ID_LEVEL_THREE = LevelConstants.levelConstants[3];
        FOURTH_ID = LevelConstants.levelConstants[4];
        FOURTH_ALT_ID = LevelConstants.levelConstants[4];
        LEVEL_TWO_ID = LevelConstants.levelConstants[2];
        LEVEL_TWO_ALT_ID = LevelConstants.levelConstants[2];
        LEVEL_FIVE_ID = LevelConstants.levelConstants[5];
        LEVEL_SIX_ID = LevelConstants.levelConstants[6];
        LEVEL_THREE_ALT_ID = LevelConstants.levelConstants[3];
    }
    
    /**
     * Fills all seven slots; slot 0 is assigned in the same expression that creates the array.
     */
    private static void initLevelConstants() {
        (LevelConstants.levelConstants = new int[7])[0] = -(~0x6200 & 0x76C8) & (~0 & 0x5EFF);
        LevelConstants.levelConstants[" ".length()] = -(~0x2E0 & 0x5AED) & (~1 & 0x7F1D);
        LevelConstants.levelConstants["  ".length()] = (~0x845 & 0x7D75);
        LevelConstants.levelConstants["   ".length()] = -(~0x2332 & 0x3FB7) & (~0x2021 & 0xFFF5);
        LevelConstants.levelConstants[4] = -(~0x423 & 0x15FF) & (~0x2004 & 0x7FFF);
        LevelConstants.levelConstants[5] = (~0xE53 & 0x6FFB);
        LevelConstants.levelConstants[6] = -(~0x42A1 & 0x4EF7) & (~0x2102 & 0x7F5F);
    }
}
