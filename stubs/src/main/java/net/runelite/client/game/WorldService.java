// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.game;

import javax.inject.Singleton;

/** The host's world-list service; the plug-in only has it injected. */
@Singleton
public class WorldService
{
}
