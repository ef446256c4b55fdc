// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** An enum of the game cache: its keys. */
public class EnumComposition
{
	private final int[] keys;

	public EnumComposition(int[] keys)
	{
		this.keys = keys;
	}

	public int[] getKeys()
	{
		return keys;
	}
}
