// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** A hit shown on an actor: its damage and whether the local player dealt it. */
public class Hitsplat
{
	private final int amount;
	private final boolean mine;

	public Hitsplat(int amount, boolean mine)
	{
		this.amount = amount;
		this.mine = mine;
	}

	public int getAmount()
	{
		return amount;
	}

	public boolean isMine()
	{
		return mine;
	}
}
