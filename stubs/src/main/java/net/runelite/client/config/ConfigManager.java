// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

/** Serves a Config interface as a proxy: each item answers the value set for it, else its default. */
@Singleton
public class ConfigManager
{
	private final Map<String, Object> values = new HashMap<>();

	public void setConfiguration(String group, String key, Object value)
	{
		values.put(group + "." + key, value);
	}

	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		InvocationHandler handler = (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item == null)
			{
				return defaultValue(proxy, method, args);
			}
			String key = group + "." + item.keyName();
			if (values.containsKey(key))
			{
				return values.get(key);
			}
			return defaultValue(proxy, method, args);
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	private static Object defaultValue(Object proxy, Method method, Object[] args) throws Throwable
	{
		if (method.isDefault())
		{
			Class<?> type = method.getDeclaringClass();
			return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
				.unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments(args);
		}
		if (method.getDeclaringClass() == Object.class)
		{
			return method.getName().equals("toString") ? "config" : method.invoke(new Object(), args);
		}
		return null;
	}
}
