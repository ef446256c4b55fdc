// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

/** A line added to the chat box. */
public class ChatMessage
{
	private final ChatMessageType type;
	private final MessageNode messageNode;

	public ChatMessage(ChatMessageType type, String message)
	{
		this.type = type;
		this.messageNode = new MessageNode(message);
	}

	public ChatMessageType getType()
	{
		return type;
	}

	public String getMessage()
	{
		return messageNode.getValue();
	}

	public MessageNode getMessageNode()
	{
		return messageNode;
	}
}
