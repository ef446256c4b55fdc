// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import standin.GameWorld;

/** Skill levels from GameWorld: a level not laid is 99, a boosted level not laid is the level. */
public class Skills
{
	public static int getLevel(Skill skill)
	{
		return GameWorld.levels.getOrDefault(skill, 99);
	}

	public static int getBoostedLevel(Skill skill)
	{
		return GameWorld.boostedLevels.getOrDefault(skill, getLevel(skill));
	}
}
