// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import standin.GameWorld;

public class Game
{
	public static GameState getState()
	{
		return GameWorld.gameState;
	}

	public static void logout()
	{
		GameWorld.gameState = GameState.LOGIN_SCREEN;
		GameWorld.log("logout");
	}
}
