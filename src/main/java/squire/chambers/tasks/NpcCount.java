/*
 * Mutable holder pairing an NPC with an integer count. Both values come from the constructor and
 * can be replaced through the setters.
 */
package squire.chambers.tasks;

import net.runelite.api.NPC;

public class NpcCount {
    private NPC npc;
    private int count;

    public NpcCount(NPC npc, int count) {
        this.npc = npc;
        this.count = count;
    }

    public NPC getNpc() {
        return npc;
    }

    public void setNpc(NPC npc) {
        this.npc = npc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
