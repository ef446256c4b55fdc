// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.http.api.item;

/** An item's worn slot and bonuses; built with builder() by the example and the tests. */
public class ItemEquipmentStats
{
	private int slot;
	private boolean twoHanded;
	private int astab;
	private int aslash;
	private int acrush;
	private int amagic;
	private int arange;
	private int str;
	private int rstr;
	private int mdmg;
	private int aspeed;

	public static Builder builder()
	{
		return new Builder();
	}

	public int getSlot()
	{
		return slot;
	}

	public boolean isTwoHanded()
	{
		return twoHanded;
	}

	public int getAstab()
	{
		return astab;
	}

	public int getAslash()
	{
		return aslash;
	}

	public int getAcrush()
	{
		return acrush;
	}

	public int getAmagic()
	{
		return amagic;
	}

	public int getArange()
	{
		return arange;
	}

	public int getStr()
	{
		return str;
	}

	public int getRstr()
	{
		return rstr;
	}

	public int getMdmg()
	{
		return mdmg;
	}

	public int getAspeed()
	{
		return aspeed;
	}

	public static class Builder
	{
		private final ItemEquipmentStats stats = new ItemEquipmentStats();

		public Builder slot(int value) { stats.slot = value; return this; }
		public Builder isTwoHanded(boolean value) { stats.twoHanded = value; return this; }
		public Builder astab(int value) { stats.astab = value; return this; }
		public Builder aslash(int value) { stats.aslash = value; return this; }
		public Builder acrush(int value) { stats.acrush = value; return this; }
		public Builder amagic(int value) { stats.amagic = value; return this; }
		public Builder arange(int value) { stats.arange = value; return this; }
		public Builder str(int value) { stats.str = value; return this; }
		public Builder rstr(int value) { stats.rstr = value; return this; }
		public Builder mdmg(int value) { stats.mdmg = value; return this; }
		public Builder aspeed(int value) { stats.aspeed = value; return this; }

		/**
		 * Returns the one instance the builder fills, so later builder calls change it, unlike
		 * RuneLite's Lombok builder, which makes a new object on each build.
		 */
		public ItemEquipmentStats build()
		{
			return stats;
		}
	}
}
