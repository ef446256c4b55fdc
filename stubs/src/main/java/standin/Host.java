// Stand-in for the host game client: not the real client, only what this plug-in calls.
package standin;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.unethicalite.client.Static;

/** The host's part: its Guice bindings, loading a plug-in, and the game ticks. */
public final class Host extends AbstractModule
{
	private final Client client = new Client();
	private final EventBus eventBus = new EventBus();
	private Injector injector;

	@Override
	protected void configure()
	{
		bind(Client.class).toInstance(client);
		bind(EventBus.class).toInstance(eventBus);
	}

	/** Creates the plug-in in a child injector of the host's, as the host loads it. */
	public <T extends Plugin> T load(Class<T> pluginClass) throws Exception
	{
		Static.set(client, eventBus);
		injector = Guice.createInjector(this);
		T plugin = pluginClass.getDeclaredConstructor().newInstance();
		injector.createChildInjector(plugin).injectMembers(plugin);
		return plugin;
	}

	/** Calls the plug-in's startUp() (or shutDown()), as the host does when it is turned on (or off). */
	public void start(Plugin plugin) throws Exception
	{
		// Only startUp() is called here, unlike RuneLite's plug-in manager, which also registers
		// the started plug-in on the event bus. A plug-in's subscribers therefore get GameTick and
		// VarbitChanged only if something else registers it.
		invoke(plugin, "startUp");
	}

	public void stop(Plugin plugin) throws Exception
	{
		// Only shutDown() is called here, unlike RuneLite's plug-in manager, which also
		// unregisters the plug-in from the event bus when stopping it.
		invoke(plugin, "shutDown");
	}

	private static void invoke(Plugin plugin, String name) throws Exception
	{
		Method method = Plugin.class.getDeclaredMethod(name);
		method.setAccessible(true);
		try
		{
			method.invoke(plugin);
		}
		catch (InvocationTargetException e)
		{
			throw (Exception) e.getCause();
		}
	}

	/** One game tick: the tick count moves on and GameTick is posted. */
	public void tick()
	{
		GameWorld.tickCount++;
		eventBus.post(new GameTick());
	}

	/** A varbit takes a new value, as in the game: the value is set and VarbitChanged is posted. */
	public void setVarbit(int varbit, int value)
	{
		GameWorld.varbits.put(varbit, value);
		eventBus.post(new VarbitChanged(varbit, value));
	}

	public EventBus getEventBus()
	{
		return eventBus;
	}

	public Injector getInjector()
	{
		return injector;
	}
}
