// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** The skills this plug-in reads (hit points and prayer hold the stand-in's health and prayer points). */
public enum Skill
{
	ATTACK,
	STRENGTH,
	HITPOINTS,
	PRAYER,
	WOODCUTTING,
	THIEVING
}
