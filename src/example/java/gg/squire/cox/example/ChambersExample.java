package gg.squire.cox.example;

import gg.squire.cox.SquireChambersPlugin;

import standin.GameWorld;
import standin.Host;

/**
 * Does the host's part and no more: loads and starts the plug-in in the stand-in host, lays out a
 * small world (logged in, outside the raid, by the raid's entrance) and runs game ticks, printing
 * each tick the task that acted and the action log.
 */
public class ChambersExample
{
	private final Host host = new Host();
	private SquireChambersPlugin plugin;

	public static void main(String[] args) throws Exception
	{
		ChambersExample example = new ChambersExample();
		GameWorld.setEcho(true);
		example.start();
		example.layLobby();
		example.ticks(args.length > 0 ? Integer.parseInt(args[0]) : 10);
		example.stop();
	}

	public SquireChambersPlugin start() throws Exception
	{
		GameWorld.reset();
		plugin = host.load(SquireChambersPlugin.class);
		host.start(plugin);
		System.out.println("plug-in started with " + plugin.getManager().getTasks().size() + " tasks");
		return plugin;
	}

	/** Logged in outside the raid, by the raid's entrance, with run off. */
	public void layLobby()
	{
		GameWorld.runEnergy = 80;
		GameWorld.runEnabled = false;
	}

	public void ticks(int count)
	{
		for (int i = 0; i < count; i++)
		{
			host.tick();
			System.out.println("tick " + GameWorld.tickCount + ": " + plugin.getManager().getCurrentTask());
		}
	}

	public void stop() throws Exception
	{
		host.stop(plugin);
	}

	public Host getHost()
	{
		return host;
	}

	public SquireChambersPlugin getPlugin()
	{
		return plugin;
	}
}
