// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;
import standin.GameWorld;

/** Calls the {@code @Subscribe} methods of registered objects whose one parameter takes the event. */
@Singleton
public class EventBus
{
	private final List<Object> subscribers = new ArrayList<>();

	public synchronized void register(Object object)
	{
		if (!subscribers.contains(object))
		{
			subscribers.add(object);
		}
	}

	public synchronized void unregister(Object object)
	{
		subscribers.remove(object);
	}

	public void post(Object event)
	{
		List<Object> targets;
		synchronized (this)
		{
			targets = new ArrayList<>(subscribers);
		}
		for (Object target : targets)
		{
			for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			{
				for (Method method : c.getDeclaredMethods())
				{
					if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event))
					{
						try
						{
							method.setAccessible(true);
							method.invoke(target, event);
						}
						catch (InvocationTargetException e)
						{
							GameWorld.log("subscriber " + c.getSimpleName() + "." + method.getName() + " threw " + e.getCause());
						}
						catch (IllegalAccessException e)
						{
							throw new IllegalStateException(e);
						}
					}
				}
			}
		}
	}
}
