// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/**
 * Only three states exist here, whereas RuneLite's enum also has the states the client passes
 * through between them, such as loading and hopping.
 */
public enum GameState
{
	LOGIN_SCREEN,
	CONNECTION_LOST,
	LOGGED_IN
}
