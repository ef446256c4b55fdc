package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class ChambersTask extends Task {
    @Inject
    protected Client client;

    @Inject
    protected SquireChambersPlugin plugin;

    protected WorldPoint startPoint = new WorldPoint(1246, 3562, 0);

    @Inject
    protected SquireChambersConfig config;

    protected abstract boolean doTask();

    public boolean run() {
        if (config.pause()) {
            return false;
        }

        if (client.isInInstancedRegion()) {
            return false;
        }

        return doTask();
    }
}
