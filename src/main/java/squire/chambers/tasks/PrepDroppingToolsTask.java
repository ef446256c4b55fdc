package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Prep Dropping Tools", priority = 21_000, blocking = true)
public class PrepDroppingToolsTask extends SquireChamberTask {
    private static int[] CONSTANTS;

    static {
        initConstants();
    }

    @Inject
    protected PrepDroppingToolsTask(SquireChambersPlugin parent, SquireChambersConfig config, Client client) {
        super(parent, config, client);
    }

    @Override
    public boolean checkEnabled() {
        if (isAtLeast(countNamedItems(), reservedSlots) && (isAtLeast(countNamedItemsAlt(), getSpareSlots()))) {
            if (isFalse(Inventory.contains(CONSTANTS[2], CONSTANTS[4], CONSTANTS[6], CONSTANTS[8], CONSTANTS[10],
                    CONSTANTS[12], CONSTANTS[14], CONSTANTS[16], CONSTANTS[18], CONSTANTS[20]) ? 1 : 0)) {
                return CONSTANTS[0] != 0;
            }
            Inventory.dropAll(CONSTANTS[2], CONSTANTS[4], CONSTANTS[6], CONSTANTS[8], CONSTANTS[10],
                    CONSTANTS[12], CONSTANTS[14], CONSTANTS[16], CONSTANTS[18], CONSTANTS[20]);
        } else {
            return CONSTANTS[0] != 0;
        }
        return CONSTANTS[3] != 0;
    }

    private static boolean isAtLeast(int arg1, int arg2) {
        return arg1 >= arg2;
    }

    private static boolean isFalse(int arg) {
        return arg == 0;
    }

    private static void initConstants() {
        CONSTANTS = new int[21];
        CONSTANTS[0] = 0;
        CONSTANTS[1] = 10;
        CONSTANTS[2] = 20909;
        CONSTANTS[3] = 1;
        CONSTANTS[4] = 20911;
        CONSTANTS[5] = 2;
        CONSTANTS[6] = 20910;
        CONSTANTS[7] = 3;
        CONSTANTS[8] = 5341;
        CONSTANTS[9] = 4;
        CONSTANTS[10] = 952;
        CONSTANTS[11] = 5;
        CONSTANTS[12] = 5343;
        CONSTANTS[13] = 6;
        CONSTANTS[14] = 20801;
        CONSTANTS[15] = 7;
        CONSTANTS[16] = 20800;
        CONSTANTS[17] = 8;
        CONSTANTS[18] = 20907;
        CONSTANTS[19] = 9;
        CONSTANTS[20] = 20908;
    }
}
