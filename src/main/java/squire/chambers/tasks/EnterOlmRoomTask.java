package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enter Olm Room", priority = 21000, blocking = true)
public class EnterOlmRoomTask extends ChamberTask
{
	@Inject
	protected EnterOlmRoomTask(SquireChambersPlugin parent, SquireChambersConfig config, Client client)
	{
		super(parent, config, client);
	}

	@Override
	public boolean executeStep()
	{
		if (isAboveObject())
		{
			return false;
		}

		if (RoomStateHelper.getPhase() == RoomStatus.GET_OUT)
		{
			return false;
		}

		TileObject ladder = getNearestObject();
		if (ladder == null)
		{
			return false;
		}

		ladder.interact("");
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
