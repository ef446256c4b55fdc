// Stand-in for the host game client: not the real client, only what this plug-in calls.
package gg.squire.api.combat;

import standin.GameWorld;

public class CombatOptions
{
	/** The special attack bar is turned on. */
	public static boolean isSpecialAttackActivated()
	{
		return GameWorld.specEnabled;
	}
}
