package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dodging Fallig Crystals", priority = 21000)
public class DodgeCrystalsTask extends ChamberTask
{
	@Inject
	protected DodgeCrystalsTask(SquireChambersPlugin parent, SquireChambersConfig config, Client client)
	{
		super(parent, config, client);
	}

	@Override
	public boolean executeStep()
	{
		if (!isAboveObject())
		{
			return false;
		}

		List<WorldPoint> crystalDangerAreas = new ArrayList<>();
		for (GraphicsObject graphicsObject : client.getGraphicsObjects())
		{
			if (graphicsObject.getId() != 1353)
			{
				continue;
			}

			crystalDangerAreas.addAll(WorldPoint.fromLocal(client, graphicsObject.getLocation()).createWorldArea(1).toWorldPointList());
		}

		if (crystalDangerAreas.isEmpty() || !crystalDangerAreas.contains(localPlayer.getWorldLocation()))
		{
			return false;
		}

		// The player stands where a crystal will land: look for the nearest walkable tile outside the danger areas
		WorldPoint safeSpot = localPlayer.getWorldLocation().createWorldArea(4).toWorldPointList()
			.stream()
			.filter(wp -> Reachable.isWalkable(wp) && !crystalDangerAreas.contains(wp))
			.min(Comparator.comparingInt(wp -> wp.distanceTo(localPlayer)))
			.orElse(null);
		Movement.setDestination(safeSpot);
		return true;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getRequiredPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		Prayer basicPrayer = tracker.getPrayer();
		if (basicPrayer == null)
		{
			basicPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensivePrayers = Prayers.getOffensive();
		prayers.add(basicPrayer);
		prayers.addAll(offensivePrayers);
		return prayers;
	}
}
