// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.client;

import net.runelite.api.Client;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.ItemManager;

/** The host's singletons, set by {@link standin.Host} when it starts. */
public class Static
{
	private static Client client;
	private static EventBus eventBus;
	private static final ItemManager itemManager = new ItemManager();

	public static Client getClient()
	{
		return client;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}

	public static EventBus getEventBus()
	{
		return eventBus;
	}

	public static void set(Client client, EventBus eventBus)
	{
		Static.client = client;
		Static.eventBus = eventBus;
	}
}
