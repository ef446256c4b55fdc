// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.Skill;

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
		return AttackStyle.values()[standin.GameWorld.attackStyle];
	}

	public static void setAttackStyle(AttackStyle style)
	{
		standin.GameWorld.attackStyle = style.ordinal();
		standin.GameWorld.log("attack style " + style);
	}

	public static int getSpecEnergy()
	{
		return standin.GameWorld.specEnergy;
	}

	public static boolean isSpecEnabled()
	{
		return standin.GameWorld.specEnabled;
	}

	public static void toggleSpec()
	{
		standin.GameWorld.specEnabled = !standin.GameWorld.specEnabled;
		standin.GameWorld.log("special attack " + (standin.GameWorld.specEnabled ? "on" : "off"));
	}
}
