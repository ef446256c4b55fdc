// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

/** A plug-in; as a Guice module it binds itself, and its @Provides methods serve its child injector. */
public abstract class Plugin implements Module
{
	@Override
	@SuppressWarnings("unchecked")
	public void configure(Binder binder)
	{
		binder.bind((Class<Plugin>) getClass()).toInstance(this);
	}

	protected void startUp() throws Exception
	{
	}

	protected void shutDown() throws Exception
	{
	}
}
