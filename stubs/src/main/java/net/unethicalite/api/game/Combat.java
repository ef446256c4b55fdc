// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.GameWorld;

public class Combat
{
	/** Hit points now: the boosted hit points level. */
	public static int getCurrentHealth()
	{
		return Skills.getBoostedLevel(Skill.HITPOINTS);
	}

	public static double getHealthPercent()
	{
		return getCurrentHealth() * 100.0 / Skills.getLevel(Skill.HITPOINTS);
	}

	/** The four attack styles of the combat tab, in their order. */
	public enum AttackStyle
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH
	}

	public static AttackStyle getAttackStyle()
	{
		return AttackStyle.values()[GameWorld.attackStyle];
	}

	public static void setAttackStyle(AttackStyle style)
	{
		GameWorld.attackStyle = style.ordinal();
		GameWorld.log("attack style " + style);
	}

	public static int getSpecEnergy()
	{
		return GameWorld.specEnergy;
	}

	public static boolean isSpecEnabled()
	{
		return GameWorld.specEnabled;
	}

	public static void toggleSpec()
	{
		GameWorld.specEnabled = !GameWorld.specEnabled;
		GameWorld.log("special attack " + (GameWorld.specEnabled ? "on" : "off"));
	}
}
