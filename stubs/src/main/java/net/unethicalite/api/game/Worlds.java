// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import standin.GameWorld;
import standin.Query;

/** The world list (GameWorld.worlds), the world switcher and hopping. */
public class Worlds
{
	public static World getCurrentWorld()
	{
		return GameWorld.currentWorld;
	}

	/** A random world of the list that matches, null when none does. */
	public static World getRandom(Predicate<World> filter)
	{
		List<World> matching = Query.all(GameWorld.worlds, filter);
		return matching.isEmpty() ? null : matching.get(Rand.nextInt(0, matching.size()));
	}

	public static boolean isHopperOpen()
	{
		return GameWorld.hopperOpen;
	}

	public static void openHopper()
	{
		GameWorld.hopperOpen = true;
		GameWorld.log("open world switcher");
	}

	/** The player moves to the world. */
	public static void hopTo(World world)
	{
		GameWorld.currentWorld = world;
		GameWorld.log("hop to " + world);
	}
}
