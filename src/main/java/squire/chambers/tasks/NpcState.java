/*
 * Pairs an NPC with a mutable active flag that starts false. equals compares only the wrapped
 * NPCs' indexes, so states holding different NPC objects with the same index are equal and the
 * flag is ignored.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcState {
    /**
     * Index 0 holds 0 and index 1 holds 1, used as false and true. The static initializer sets
     * them before any constructor can run.
     */
    private static int[] constants;
    private NPC npc;
    private boolean active;

    public NpcState(NPC npc) {
        this.npc = npc;
        // constants[0] is 0, so every new state starts inactive.
        this.active = NpcState.constants[0] != 0;
    }

    private static void initConstants() {
        (NpcState.constants = new int[2])[0] = 0;
        NpcState.constants[1] = 1;
    }

    public NPC getNpc() {
        return this.npc;
    }

    @Override
    public boolean equals(Object other) {
        if (NpcState.refEquals(other, this)) {
            return NpcState.constants[1] != 0;
        }
        if (NpcState.isZero(other instanceof NpcState ? 1 : 0)) {
            return NpcState.constants[0] != 0;
        }
        int sameIndex;
        // The cast is reached only after the instanceof test. A null NPC on either side makes
        // getIndex throw.
        if (NpcState.intEquals(((NpcState)other).getNpc().getIndex(), this.getNpc().getIndex())) {
            sameIndex = NpcState.constants[1];
        } else {
            sameIndex = NpcState.constants[0];
        }
        // sameIndex is 1 or 0, so its low bit is the answer.
        return (sameIndex & 1) != 0;
    }

    private static boolean refEquals(final Object a, final Object b) {
        return a == b;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public boolean isActive() {
        return this.active;
    }

    private static boolean intEquals(final int a, final int b) {
        return a == b;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    static {
        initConstants();
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }
}
