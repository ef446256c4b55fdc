/*
 * Exposes several varbit reads and one varp read, with the ids held in varConstants, which the
 * static block fills before any method can run. Each getter reads the live value through Vars on
 * every call.
 */
package squire.chambers.tasks;

import net.unethicalite.api.game.Vars;

public class VarBitReader {

    private static int[] varConstants;

    static {
        VarBitReader.initVarConstants();
    }

    private static void initVarConstants() {
        (VarBitReader.varConstants = new int[9])[0] = (~0x6008 & 0x659B);
        VarBitReader.varConstants[" ".length()] = -(~0x1662 & 0x3EEB) & (~0x4045 & 0x7DFD);
        VarBitReader.varConstants["  ".length()] = (~0x2090 & 0x35BF);
        // Slots 3 and 4 are not ids but the values 1 and 0 that isVarbit5423Set compares against
        // and returns.
        VarBitReader.varConstants["   ".length()] = " ".length();
        VarBitReader.varConstants[4] = 0;
        VarBitReader.varConstants[5] = -"   ".length() & (~0x1000 & 0x3FFF);
        VarBitReader.varConstants[6] = (~0x6080 & 0x75B9);
        VarBitReader.varConstants[7] = (~0x289 & 0x17BB);
        VarBitReader.varConstants[8] = -(~0x1578 & 0x5DFD) & (~0x2040 & 0x7DF7);
    }

    public static int getVarbit5427() {
        return Vars.getBit(VarBitReader.varConstants[8]);
    }

    public static int getVarbit5433() {
        return Vars.getBit(VarBitReader.varConstants[6]);
    }

    public static int getVarbit5426() {
        return Vars.getBit(VarBitReader.varConstants[7]);
    }

    public static boolean isVarbit5423Set() {
        // True only when the varbit at varConstants[2] equals 1; otherwise the expression gives 0
        // & 3, which is 0.
        return (VarBitReader.intEquals(Vars.getBit(VarBitReader.varConstants["  ".length()]), VarBitReader.varConstants["   ".length()])
                ? VarBitReader.varConstants["   ".length()]
                : VarBitReader.varConstants[4] & "   ".length()) != 0;
    }

    public static int getVarbit12285() {
        return Vars.getBit(VarBitReader.varConstants[5]);
    }

    private static boolean intEquals(final int n, final int n2) {
        return n == n2;
    }

    public static int getVarbit5424() {
        return Vars.getBit(VarBitReader.varConstants[" ".length()]);
    }

    /**
     * Reads a whole varp rather than a varbit; RoomStateHelper.hasVarpSet compares the result with
     * -1.
     */
    public static int getVarpValue() {
        return Vars.getVarp(VarBitReader.varConstants[0]);
    }
}
