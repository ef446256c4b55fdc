// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.widgets;

import java.util.function.Predicate;
import net.runelite.api.widgets.Widget;
import standin.GameWorld;
import standin.Query;

/** Finds the widgets on screen (GameWorld.widgets). */
public class Widgets
{
	public static Widget get(int group, int child)
	{
		return get(group, child, -1);
	}

	public static Widget get(int group, int child, int index)
	{
		return first(w -> w.getGroup() == group && w.getChild() == child && w.getIndex() == index);
	}

	/** The first widget of the group that matches. */
	public static Widget get(int group, Predicate<Widget> filter)
	{
		return first(w -> w.getGroup() == group && filter.test(w));
	}

	private static Widget first(Predicate<Widget> filter)
	{
		return Query.all(GameWorld.widgets, filter).stream().findFirst().orElse(null);
	}
}
