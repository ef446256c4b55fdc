/*
 * Lists the monsters with their defence level and their stab, crush and ranged defence bonuses.
 * The constructor packs the four numbers into one immutable Stats value, and getStats returns that
 * same object on every call.
 */
package squire.chambers.tasks;

import lombok.Value;

/** The monsters EquipmentLoader picks gear against, with their defence level and bonuses (normal mode). */
public enum Boss
{
	VASA_CRYSTAL(100, -5, 180, 0),
	VASA(175, 170, 50, 60),
	MUTTADILE(138, 60, 60, 60),
	ABYSSAL_PORTAL(176, 0, 0, 140),
	TEKTON(205, 155, 105, 0),
	ICE_DEMON(150, 40, 40, 20),
	OLM_HEAD(150, 200, 200, 50),
	OLM_RIGHT_HAND(175, 200, 200, 200),
	OLM_LEFT_HAND(175, 50, 50, 50);

	private final Stats stats;

	Boss(int defenceLevel, int stabDef, int crushDef, int rangeDef)
	{
		this.stats = new Stats(defenceLevel, stabDef, crushDef, rangeDef);
	}

	public Stats getStats()
	{
		return stats;
	}

	@Value
	public static class Stats
	{
		int defenceLevel;
		int stabDef;
		int crushDef;
		int rangeDef;
	}
}
