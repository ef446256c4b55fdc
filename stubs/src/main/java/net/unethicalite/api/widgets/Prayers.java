// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.widgets;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import standin.GameWorld;

public class Prayers
{
	/** Prayer points now: the boosted prayer level. */
	public static int getPoints()
	{
		return Skills.getBoostedLevel(Skill.PRAYER);
	}

	/** The offensive prayer for the style of the weapon worn (none without a known weapon). */
	public static List<Prayer> getOffensive()
	{
		List<Prayer> prayers = new ArrayList<>();
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		WeaponStyle style = weapon == null ? null : WeaponMap.StyleMap.get(weapon.getId());
		if (style != null)
		{
			prayers.add(style == WeaponStyle.MELEE ? Prayer.PIETY
				: style == WeaponStyle.RANGE ? Prayer.RIGOUR : Prayer.AUGURY);
		}
		return prayers;
	}

	public static void flick(List<Prayer> prayers)
	{
		flick(prayers, false);
	}

	/** Keeps exactly the given prayers on (the others off); written to the log when that changes, with the host's flag. */
	public static void flick(List<Prayer> prayers, boolean flag)
	{
		// The set changes at once here and nothing is clicked, unlike the client, where prayers
		// are turned on and off by clicking their widgets.
		if (!GameWorld.prayers.equals(new HashSet<>(prayers)))
		{
			GameWorld.prayers.clear();
			GameWorld.prayers.addAll(prayers);
			GameWorld.log("pray " + prayers + (flag ? " (flag)" : ""));
		}
	}

	public static boolean anyActive()
	{
		return !GameWorld.prayers.isEmpty();
	}

	public static void disableAll()
	{
		if (anyActive())
		{
			GameWorld.prayers.clear();
			GameWorld.log("prayers off");
		}
	}
}
