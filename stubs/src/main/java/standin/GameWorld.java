// Stand-in for the host game client: not the real client, only what this plug-in calls.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's state, held in memory by the stand-in host and laid out by the example and the tests.
 * The host's query classes compute their answers from it, and what the plug-in does to the game is
 * applied to it where that is plain and written to the action log.
 */
public final class GameWorld
{
	public static int tickCount;
	public static boolean instanced;
	public static int runEnergy = 100;
	public static boolean runEnabled;
	public static final Map<Integer, Integer> varbits = new HashMap<>();
	public static final Map<Integer, Integer> varps = new HashMap<>();
	public static final List<String> actions = new ArrayList<>();
	private static boolean echo;

	private GameWorld()
	{
	}

	/** Writes one line to the action log (and to standard output when echoing). */
	public static void log(String action)
	{
		String line = "[tick " + tickCount + "] " + action;
		actions.add(line);
		if (echo)
		{
			System.out.println(line);
		}
	}

	public static void setEcho(boolean on)
	{
		echo = on;
	}

	/** Lines of the action log that contain the given text. */
	public static List<String> logged(String text)
	{
		List<String> found = new ArrayList<>();
		for (String line : actions)
		{
			if (line.contains(text))
			{
				found.add(line);
			}
		}
		return found;
	}

	public static void reset()
	{
		tickCount = 0;
		instanced = false;
		runEnergy = 100;
		runEnabled = false;
		varbits.clear();
		varps.clear();
		actions.clear();
	}
}
