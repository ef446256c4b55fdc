// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** A game world of the world list. */
public class World
{
	private final int id;
	private final boolean members;
	private final boolean normal;
	private final int location;
	private final int playerCount;

	/** normal: no special rules (not PvP, high-risk, skill total, ...); location: the region it is hosted in. */
	public World(int id, boolean members, boolean normal, int location, int playerCount)
	{
		this.id = id;
		this.members = members;
		this.normal = normal;
		this.location = location;
		this.playerCount = playerCount;
	}

	public int getId()
	{
		return id;
	}

	public boolean isMembers()
	{
		return members;
	}

	public boolean isNormal()
	{
		return normal;
	}

	public int getLocation()
	{
		return location;
	}

	public int getPlayerCount()
	{
		return playerCount;
	}

	@Override
	public String toString()
	{
		return "world " + id;
	}
}
