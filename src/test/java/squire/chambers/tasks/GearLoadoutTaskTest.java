/*
 * Drives the plug-in through ChambersExample one tick at a time to check that GearLoadoutTask only
 * writes the raid's rooms and the player's tile to the log and never acts. It then stocks three
 * helms with equipment stats in GameWorld and checks which one findBestMeleeGear puts in slot 0.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.util.List;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import org.junit.jupiter.api.Test;

import standin.GameWorld;

class GearLoadoutTaskTest
{
	@Test
	void testTaskLogsTheRaidsRoomsAndThePlayersTileEachTickWithoutActing() throws Exception
	{
		ChambersExample example = new ChambersExample();
		SquireChambersPlugin plugin = example.start();
		example.ticks(1);
		// no rooms yet: the hidden message (null) is logged
		assertEquals(1, GameWorld.logged("[error] null").size());

		WorldPoint origin = new WorldPoint(3296, 5184, 3);
		// Once a layout exists, the task logs each room as its type, x, y, plane and then two 32s.
		// TEKTON's x is 3328, which is 32 east of START's 3296.
		plugin.setRaidLayout(new RaidLayout(origin, "-E", List.of(RoomType.START, RoomType.TEKTON)));
		GameWorld.local = new Player("me", origin.dx(40));
		example.ticks(1);
		assertEquals(1, GameWorld.logged("[error] START32965184" + "3" + "32" + "32").size());
		assertEquals(1, GameWorld.logged("[error] TEKTON33285184" + "3" + "32" + "32").size());
		assertEquals(1, GameWorld.logged("[error] " + origin.dx(40)).size());
		assertTrue(GameWorld.logged("task acted: Test Task").isEmpty());

		// melee gear by strength, then melee attack: a ranged helm carried after a melee one does not replace it
		for (int[] item : new int[][] {{24271, 6, 0, 0}, {11826, 0, 0, 10}, {10828, 6, 5, 0}})
		{
			// Each row is id, strength, slash attack and ranged attack, all in slot 0. 24271 and
			// 10828 tie on strength 6, and 10828's slash of 5 beats 0, so it wins. 11826 has
			// strength 0 and loses despite its ranged 10.
			GameWorld.itemStats.put(item[0], new ItemStats(true, ItemEquipmentStats.builder().slot(0).str(item[1]).aslash(item[2]).arange(item[3]).build()));
			GameWorld.addInventory(item[0], "helm " + item[0], 1);
		}
		assertEquals(10828, StandInRaid.task(plugin, GearLoadoutTask.class).findBestMeleeGear()[0]);
		example.stop();
	}
}
