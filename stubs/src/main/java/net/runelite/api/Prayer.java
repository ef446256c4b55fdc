// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** The prayers this plug-in turns on: the protections, redemption and the best offensive ones. */
public enum Prayer
{
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	REDEMPTION,
	PIETY,
	RIGOUR,
	AUGURY
}
