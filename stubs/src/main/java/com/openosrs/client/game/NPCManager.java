// Stand-in for the host game client: not the real client, only what this plug-in calls.
package com.openosrs.client.game;

/** The host's NPC facts; the plug-in only has it injected. */
public class NPCManager
{
}
