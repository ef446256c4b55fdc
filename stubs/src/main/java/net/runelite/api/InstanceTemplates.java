// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/**
 * The raid's room templates. The stand-in lays them in one row of 32 by 32 tiles on plane 0, from
 * (3200, 5120) eastwards in this order; an instance chunk copies a chunk of one of them.
 */
public enum InstanceTemplates
{
	RAIDS_LOBBY,
	RAIDS_START,
	RAIDS_END,
	RAIDS_SCAVENGERS,
	RAIDS_SCAVENGERS2,
	RAIDS_SHAMANS,
	RAIDS_VASA,
	RAIDS_VANGUARDS,
	RAIDS_ICE_DEMON,
	RAIDS_THIEVING,
	RAIDS_FARMING,
	RAIDS_FARMING2,
	RAIDS_MUTTADILES,
	RAIDS_MYSTICS,
	RAIDS_TEKTON,
	RAIDS_TIGHTROPE,
	RAIDS_GUARDIANS,
	RAIDS_CRABS,
	RAIDS_VESPULA;

	public int getBaseX()
	{
		// Each template sits 32 tiles east of the one before, so RAIDS_VASA, the seventh, starts
		// at 3200 + 32 × 6 = 3392; these are not the templates' real coordinates.
		return 3200 + 32 * ordinal();
	}

	public int getBaseY()
	{
		return 5120;
	}

	public int getPlane()
	{
		return 0;
	}

	/**
	 * The template an instance chunk copies, from its chunk data (plane << 24 | x / 8 << 14 |
	 * y / 8 << 3 | rotation << 1); null when it copies none of them.
	 */
	public static InstanceTemplates findMatch(int chunkData)
	{
		int x = (chunkData >> 14 & 0x3FF) << 3;
		int y = (chunkData >> 3 & 0x7FF) << 3;
		int plane = chunkData >> 24 & 0x3;
		for (InstanceTemplates template : values())
		{
			if (plane == template.getPlane() && x >= template.getBaseX() && x < template.getBaseX() + 32
				&& y >= template.getBaseY() && y < template.getBaseY() + 32)
			{
				return template;
			}
		}
		return null;
	}
}
