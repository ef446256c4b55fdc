// Stand-in for the host game client: not the real client, only what this plug-in calls.
package gg.squire.client.plugins.fw;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Singleton;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import standin.GameWorld;

/**
 * Runs a plug-in's tasks once per game tick, highest priority first. A task that returns true
 * with blocking = true ends the pass; a task that throws is logged and the pass goes on.
 */
@Singleton
public class TaskManager
{
	private final EventBus eventBus;
	private final List<Task> tasks = new ArrayList<>();
	private String currentTask;

	@Inject
	public TaskManager(EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	public void add(Task task)
	{
		tasks.add(task);
		tasks.sort(Comparator.comparingInt((Task t) -> desc(t).priority()).reversed());
		if (desc(task).register())
		{
			eventBus.register(task);
		}
	}

	public void clear()
	{
		tasks.forEach(eventBus::unregister);
		tasks.clear();
		currentTask = null;
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	public String getCurrentTask()
	{
		return currentTask;
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		for (Task task : new ArrayList<>(tasks))
		{
			TaskDesc desc = desc(task);
			boolean acted;
			try
			{
				acted = task.run();
			}
			catch (Exception e)
			{
				GameWorld.log("task '" + desc.name() + "' threw " + e);
				continue;
			}
			if (acted)
			{
				currentTask = desc.name();
				GameWorld.log("task acted: " + desc.name());
				if (desc.blocking())
				{
					return;
				}
			}
		}
	}

	private static TaskDesc desc(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}
}
