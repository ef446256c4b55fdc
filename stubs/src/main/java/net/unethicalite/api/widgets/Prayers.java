// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.widgets;

import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

public class Prayers
{
	/** Prayer points now: the boosted prayer level. */
	public static int getPoints()
	{
		return Skills.getBoostedLevel(Skill.PRAYER);
	}

	/** The offensive prayer for the style of the weapon worn (none without a known weapon). */
	public static java.util.List<net.runelite.api.Prayer> getOffensive()
	{
		java.util.List<net.runelite.api.Prayer> prayers = new java.util.ArrayList<>();
		net.runelite.api.Item weapon = net.unethicalite.api.items.Equipment.fromSlot(net.runelite.api.EquipmentInventorySlot.WEAPON);
		com.openosrs.client.util.WeaponStyle style = weapon == null ? null : com.openosrs.client.util.WeaponMap.StyleMap.get(weapon.getId());
		if (style != null)
		{
			prayers.add(style == com.openosrs.client.util.WeaponStyle.MELEE ? net.runelite.api.Prayer.PIETY
				: style == com.openosrs.client.util.WeaponStyle.RANGE ? net.runelite.api.Prayer.RIGOUR : net.runelite.api.Prayer.AUGURY);
		}
		return prayers;
	}

	public static void flick(java.util.List<net.runelite.api.Prayer> prayers)
	{
		flick(prayers, false);
	}

	/** Keeps exactly the given prayers on (the others off); written to the log when that changes, with the host's flag. */
	public static void flick(java.util.List<net.runelite.api.Prayer> prayers, boolean flag)
	{
		if (!standin.GameWorld.prayers.equals(new java.util.HashSet<>(prayers)))
		{
			standin.GameWorld.prayers.clear();
			standin.GameWorld.prayers.addAll(prayers);
			standin.GameWorld.log("pray " + prayers + (flag ? " (flag)" : ""));
		}
	}

	public static boolean anyActive()
	{
		return !standin.GameWorld.prayers.isEmpty();
	}

	public static void disableAll()
	{
		if (anyActive())
		{
			standin.GameWorld.prayers.clear();
			standin.GameWorld.log("prayers off");
		}
	}
}
