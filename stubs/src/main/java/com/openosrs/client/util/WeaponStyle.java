// Stand-in for the host game client: not the real client, only what this plug-in calls.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MAGIC,
	RANGE,
	MELEE
}
