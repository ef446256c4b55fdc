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
		private final ItemEquipmentStats s = new ItemEquipmentStats();

		public Builder slot(int v) { s.slot = v; return this; }
		public Builder isTwoHanded(boolean v) { s.twoHanded = v; return this; }
		public Builder astab(int v) { s.astab = v; return this; }
		public Builder aslash(int v) { s.aslash = v; return this; }
		public Builder acrush(int v) { s.acrush = v; return this; }
		public Builder amagic(int v) { s.amagic = v; return this; }
		public Builder arange(int v) { s.arange = v; return this; }
		public Builder str(int v) { s.str = v; return this; }
		public Builder rstr(int v) { s.rstr = v; return this; }
		public Builder mdmg(int v) { s.mdmg = v; return this; }
		public Builder aspeed(int v) { s.aspeed = v; return this; }

		public ItemEquipmentStats build()
		{
			return s;
		}
	}
}
