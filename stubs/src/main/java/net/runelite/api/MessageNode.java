// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** A line of the chat box. */
public class MessageNode
{
	private final String value;

	public MessageNode(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}
}
