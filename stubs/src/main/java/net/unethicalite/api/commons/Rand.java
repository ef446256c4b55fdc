// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.commons;

import java.util.Random;

public class Rand
{
	private static final Random RANDOM = new Random();

	/** A random int from min (inclusive) to max (exclusive). */
	public static int nextInt(int min, int max)
	{
		return min + RANDOM.nextInt(max - min);
	}
}
