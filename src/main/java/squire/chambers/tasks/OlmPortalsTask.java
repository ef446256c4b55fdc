package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Olm Portals",
        priority = 25000,
        blocking = true
)
public class OlmPortalsTask extends ChamberTask {

    @Inject
    protected OlmPortalsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        List<Prayer> prayers = new ArrayList<>();
        Prayer protectionPrayer = tracker.getPrayer();
        if (protectionPrayer == null) {
            protectionPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
        List<Prayer> offensivePrayers = Prayers.getOffensive();
        prayers.add(protectionPrayer);
        prayers.addAll(offensivePrayers);
        return prayers;
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean executeStep() {
        if (!isAboveObject()) return false;
        final List<WorldPoint> points = tracker.getFlameTiles();
        if (tracker.getFlameTiles().isEmpty()) return false;
        if (localPlayer.getWorldLocation().equals(points.get(0))) return true;
        Movement.setDestination(points.get(0));
        return true;
    }
}
