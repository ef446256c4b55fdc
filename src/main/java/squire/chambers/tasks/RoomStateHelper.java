/*
 * Answers questions about raid progress and room layout by reading game varbits, plus values from
 * VarBitReader, with the varbit ids held in bitConstants. getPhase turns the stage varbit into a
 * RoomStatus and consults isLevelFlagSet for stage 2, and hasRaidStarted builds on getPhase. The
 * boolean methods share one pattern: a test picks bitConstants[1] or bitConstants[2] & 3, and that
 * result is compared with zero. Every method is static and reads live game state on each call, so
 * nothing is cached.
 */
package squire.chambers.tasks;

import com.google.inject.Singleton;

import net.unethicalite.api.game.Vars;

@Singleton
public class RoomStateHelper {

    private static final int LEVEL_BIT, SIZE_BIT, ENTRY_BIT;
    private static int[] bitConstants;

    static {
        // bitConstants must be filled before the final fields below copy from it; LEVEL_BIT holds
        // the varbit id that getLevelStage reads, and SIZE_BIT the one that getRoomSize and
        // isLevelFlagSet read.
        RoomStateHelper.initConstants();
        LEVEL_BIT = RoomStateHelper.bitConstants[3];
        SIZE_BIT = RoomStateHelper.bitConstants[6];
        ENTRY_BIT = RoomStateHelper.bitConstants[0];
    }

    public static boolean hasRaidStarted() {
        // Example: with the stage varbit at 0, getPhase gives WAITING_FOR_LEADER_TO_START, the
        // test is false, and 0 & 3 yields 0, so the result is false; any other stage yields 1 and
        // true.
        return (RoomStateHelper.notSame(RoomStateHelper.getPhase(), RoomStatus.WAITING_FOR_LEADER_TO_START)
                ? RoomStateHelper.bitConstants[" ".length()]
                : RoomStateHelper.bitConstants["  ".length()] & "   ".length()) != 0;
    }

    public static boolean isFirstBitSet() {
        return (RoomStateHelper.intEquals(Vars.getBit(RoomStateHelper.bitConstants[0]), RoomStateHelper.bitConstants[" ".length()])
                ? RoomStateHelper.bitConstants[" ".length()]
                : RoomStateHelper.bitConstants["  ".length()] & "   ".length()) != 0;
    }

    public static boolean isSecondaryFlagSet() {
        return (RoomStateHelper.intEquals(VarBitReader.getVarbit5424(), RoomStateHelper.bitConstants[" ".length()]) ? RoomStateHelper.bitConstants[" ".length()]
                : RoomStateHelper.bitConstants["  ".length()] & "   ".length()) != 0;
    }

    public static RoomSize getRoomSize() {
        // Varbit values 1 to 4 map to SMALL through MASSIVE; 0, negatives and anything above 4 all
        // fall to TINY.
        switch (Vars.getBit(RoomStateHelper.SIZE_BIT)) {
            case 4:
                return RoomSize.MASSIVE;
            case 3:
                return RoomSize.LARGE;
            case 2:
                return RoomSize.MEDIUM;
            case 1:
                return RoomSize.SMALL;
            default:
                return RoomSize.TINY;
        }
    }

    private static boolean intEquals(final int n, final int n2) {
        return n == n2;
    }

    /**
     * True whenever the varp read by VarBitReader.getVarpValue differs from bitConstants[4], which
     * is -1.
     */
    public static boolean hasVarpSet() {
        return (RoomStateHelper.intNotEquals(VarBitReader.getVarpValue(), RoomStateHelper.bitConstants[4])
                ? RoomStateHelper.bitConstants[" ".length()]
                : RoomStateHelper.bitConstants["  ".length()] & "   ".length()) != 0;
    }

    public static boolean isLevelFlagSet() {
        return (RoomStateHelper.intEquals(Vars.getBit(RoomStateHelper.bitConstants[6]), RoomStateHelper.bitConstants[" ".length()])
                ? RoomStateHelper.bitConstants[" ".length()]
                : RoomStateHelper.bitConstants["  ".length()] & "   ".length()) != 0;
    }

    private static boolean notSame(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean intNotEquals(final int n, final int n2) {
        return n != n2;
    }

    public static int getLayoutValue() {
        return Vars.getBit(RoomStateHelper.bitConstants[5]);
    }

    public static int getLevelStage() {
        return Vars.getBit(RoomStateHelper.bitConstants[3]);
    }

    /**
     * Stage 2 splits on isLevelFlagSet, which reads the same varbit as getRoomSize and is true
     * only when that varbit equals 1; stages outside 0 to 4 give GET_OUT.
     */
    public static RoomStatus getPhase() {
        switch (RoomStateHelper.getLevelStage()) {
            case 4:
                return RoomStatus.REACHED_BOTTOM;
            case 3:
                return RoomStatus.REACHED_LOWER_LEVEL;
            case 2:
                return RoomStateHelper.isLevelFlagSet() ? RoomStatus.REACHED_MIDDLE_LEVEL : RoomStatus.REACHED_LOWER_LEVEL;
            case 1:
                return RoomStatus.EXPLORING_UPPER_LEVEL;
            case 0:
                return RoomStatus.WAITING_FOR_LEADER_TO_START;
            default:
                return RoomStatus.GET_OUT;
        }
    }

    public static boolean isExtraFlagSet() {
        return (RoomStateHelper.intEquals(Vars.getBit(RoomStateHelper.bitConstants[7]), RoomStateHelper.bitConstants[" ".length()])
                ? RoomStateHelper.bitConstants[" ".length()]
                : RoomStateHelper.bitConstants["  ".length()] & "   ".length()) != 0;
    }

    public static int getTimerValue() {
        return Vars.getBit(RoomStateHelper.bitConstants[8]);
    }

    private static void initConstants() {
        (RoomStateHelper.bitConstants = new int[10])[0] = (~0x6000 & 0x7538);
        RoomStateHelper.bitConstants[" ".length()] = " ".length();
        // Evaluates to 8 & ~8, which is 0, so the false branch of every boolean test yields 0 & 3
        // = 0.
        RoomStateHelper.bitConstants["  ".length()] = (" ".length() << "   ".length() & (" ".length() << "   ".length() ^ -" ".length()));
        RoomStateHelper.bitConstants["   ".length()] = (~0x4800 & 0x5D31);
        RoomStateHelper.bitConstants[4] = -" ".length();
        RoomStateHelper.bitConstants[5] = (~0x450D & 0x5DFF);
        RoomStateHelper.bitConstants[6] = -(~0xC & 0x450D) & (~0x220E & 0x7FFF);
        RoomStateHelper.bitConstants[7] = (~0x2847 & 0x3D67);
        RoomStateHelper.bitConstants[8] = (~0x2890 & 0x3DBE);
        RoomStateHelper.bitConstants[9] = (~0xA88 & 0x1FBF);
    }

    public static int getCounterValue() {
        return Vars.getBit(RoomStateHelper.bitConstants[9]);
    }
}
