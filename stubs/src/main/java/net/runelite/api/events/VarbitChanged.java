// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.events;

/** Posted when a varbit takes a new value (see standin.Host.setVarbit). */
public class VarbitChanged
{
	private final int varbitId;
	private final int value;

	public VarbitChanged(int varbitId, int value)
	{
		this.varbitId = varbitId;
		this.value = value;
	}

	public int getVarbitId()
	{
		return varbitId;
	}

	public int getValue()
	{
		return value;
	}
}
