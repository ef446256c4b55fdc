package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 30000)
public class PrayerFlickTask extends ChamberTask
{
	@Inject
	protected PrayerFlickTask(SquireChambersPlugin parent, SquireChambersConfig config, Client client)
	{
		super(parent, config, client);
	}

	@Override
	public boolean executeStep()
	{
		if (!isAboveObject())
		{
			if (Prayers.anyActive())
			{
				Prayers.disableAll();
				return true;
			}
			return false;
		}

		Prayers.flick(getRequiredPrayers());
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
