// Stand-in for the host game client: not the real client, only what this plug-in calls.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

/** The attack style of each weapon by item id: laid out with the items by the example and the tests. */
public class WeaponMap
{
	/**
	 * The map starts empty here and holds only what the example and tests put in, whereas the
	 * client's own map comes filled with its weapons.
	 */
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
