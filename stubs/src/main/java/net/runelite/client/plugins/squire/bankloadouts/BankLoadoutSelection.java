// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.plugins.squire.bankloadouts;

/** A setting that names one of the host's bank loadouts. */
public class BankLoadoutSelection
{
	private final Object value;

	public BankLoadoutSelection(Object value)
	{
		this.value = value;
	}

	public <T> T selected(Class<T> type)
	{
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
