/*
 * Base for the Chambers tasks. run() does nothing and returns false while the config pause flag is
 * set or the plugin is inactive; otherwise it returns whatever the subclass's runTaskLogic
 * returns. Subclasses get the injected plugin, config and client, plus helpers for the selected
 * bank loadout and for waiting on the leader.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersBaseTask extends Task
{
	protected static boolean enabled = false;

	@Inject
	protected SquireChambersPlugin plugin;

	protected WorldPoint startPoint = new WorldPoint(1254, 3579, 0);

	@Inject
	protected SquireChambersConfig config;
	@Inject
	protected Client client;

	protected WorldPoint lobbyPoint;

	public ChambersBaseTask()
	{
		lobbyPoint = new WorldPoint(1246, 3562, 0);
	}

	protected BankLoadout getBankLoadout()
	{
		return config.bankLoadout().selected(BankLoadout.class);
	}

	protected boolean isWaitingForLeader()
	{
		// Returns false until a local player exists, so the region and phase checks only run once
		// the player is loaded.
		if (Players.getLocal() == null) return false;
		return client.isInInstancedRegion()
			&& RoomStateHelper.getPhase() == RoomStatus.WAITING_FOR_LEADER_TO_START;
	}

	public boolean run()
	{
		if (config.pause()) return false;
		if (!plugin.isActive()) return false;
		return runTaskLogic();
	}

	protected abstract boolean runTaskLogic();
}
