package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class DodgeBombsTask extends ChamberTask {
    @Inject
    protected DodgeBombsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
        super(plugin, config, client);
    }

    @Override
    public EquipmentSetup getEquipmentSetup() {
        return null;
    }

    @Override
    public boolean executeStep() {
        if (!isAboveObject()) {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        if (tracker.isPending()) {
            return false;
        }

        List<WorldPoint> bombs = new ArrayList<>();
        for (var graphicsObject : client.getGraphicsObjects()) {
            if (graphicsObject.getId() == 1447 || graphicsObject.getId() == 1358) {
                bombs.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(1).toWorldPointList());
            }
        }

        // No bombs on the ground
        if (bombs.isEmpty()) {
            if (tracker.getHead() != null) {
                return false;
            }

            if (localPlayer.getWorldLocation().equals(getTargetPoint())) {
                return false;
            }

            Movement.setDestination(getTargetPoint());
            return true;
        }

        // Not standing on a bomb tile and not in the safe area
        if (!bombs.contains(localPlayer.getWorldLocation()) && !tracker.getObjectLocations().contains(localPlayer.getWorldLocation())) {
            return false;
        }

        var possibleSpots = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();

        var safeSpot = getTargetPoint();

        Movement.setDestination(possibleSpots.stream()
                .filter(tile -> {

                    return Reachable.isWalkable(tile) && !bombs.contains(tile) && !tracker.getObjectLocations().contains(tile);
                })
                .min(Comparator.comparingInt((WorldPoint tile) -> tile.distanceTo(localPlayer)).thenComparingDouble(tile -> tile.distanceTo2DHypotenuse(safeSpot)))
                .orElse(null));
        return true;
    }

    private WorldPoint getTargetPoint()
    {
        switch (tracker.getAlignment())
        {
            case 0:
                return getEastPoint();
            case 1:
                return getNortheastPoint();
            case 2:
            default:
                return getNearestObject().getWorldLocation().dy(10);
        }
    }

    @Override
    public List<Prayer> getRequiredPrayers() {
        var prayers = new ArrayList<Prayer>();

        var mainPrayer = tracker.getPrayer();

        if (mainPrayer == null) {
            mainPrayer = Prayer.PROTECT_FROM_MAGIC;
        }

        var offPrayers = Prayers.getOffensive();

        prayers.add(mainPrayer);
        prayers.addAll(offPrayers);
        return prayers;
    }
}
