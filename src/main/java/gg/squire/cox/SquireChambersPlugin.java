package gg.squire.cox;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;
import com.google.inject.Singleton;

import gg.squire.client.plugins.fw.TaskManager;

import java.util.List;

import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

import squire.chambers.tasks.RaidLayout;
import squire.chambers.tasks.RoomPath;
import squire.chambers.tasks.RunEnableTask;

@PluginDescriptor(name = "Squire Chambers", description = "Plays the Chambers of Xeric by itself")
@Singleton
public class SquireChambersPlugin extends Plugin
{
	// Every task of the plug-in; the runner orders them by their @TaskDesc priority
	private static final List<Class<? extends gg.squire.client.plugins.fw.Task>> TASKS = List.of(
		RunEnableTask.class
	);

	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	@Inject
	private TaskManager manager;

	private RaidLayout raidLayout;
	private List<RoomPath> rooms = List.of();
	private RoomPath currentRoom;
	private RoomPath nextRoom;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp() throws Exception
	{
		for (Class<? extends gg.squire.client.plugins.fw.Task> type : TASKS)
		{
			manager.add(injector.getInstance(type));
		}
		eventBus.register(manager);
	}

	@Override
	protected void shutDown() throws Exception
	{
		eventBus.unregister(manager);
		manager.clear();
	}

	public TaskManager getManager()
	{
		return manager;
	}

	/** The scouted layout of the raid; null until it is scouted. */
	public RaidLayout getRaidLayout()
	{
		return raidLayout;
	}

	public void setRaidLayout(RaidLayout raidLayout)
	{
		this.raidLayout = raidLayout;
		this.rooms = raidLayout == null ? List.of() : new java.util.ArrayList<>(RoomPath.parsePath(raidLayout));
	}

	/** The rooms of the raid, from the layout. */
	public List<RoomPath> getRooms()
	{
		return rooms;
	}

	/** The room the player stands in (set by SetupAutoRoomsTask). */
	public RoomPath getCurrentRoom()
	{
		return currentRoom;
	}

	public void setCurrentRoom(RoomPath currentRoom)
	{
		this.currentRoom = currentRoom;
	}

	/** The room after the current one. */
	public RoomPath getNextRoom()
	{
		return nextRoom;
	}

	public void setNextRoom(RoomPath nextRoom)
	{
		this.nextRoom = nextRoom;
	}

	/** The index of the current room in getRooms(). */
	public int getRoomIndex()
	{
		return rooms.indexOf(currentRoom);
	}
}
