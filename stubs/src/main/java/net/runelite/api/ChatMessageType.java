// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/**
 * Only three chat types exist here, where RuneLite's enum has many more, so code that names any
 * other type will not compile against this stub.
 */
public enum ChatMessageType
{
	GAMEMESSAGE,
	SPAM,
	PUBLICCHAT
}
