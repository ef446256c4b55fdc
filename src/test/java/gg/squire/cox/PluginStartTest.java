/*
 * Starts the example plugin in a lobby with gear and checks that run is switched on only once run
 * energy is high enough. It also checks that the current task is reported and that no logged line
 * says anything threw.
 */
package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.example.ChambersExample;

import org.junit.jupiter.api.Test;

import standin.GameWorld;

class PluginStartTest
{
	@Test
	void startedPluginTurnsRunOnOnlyWhenThereIsEnergyAndNothingThrowsInTheExamplesLobby() throws Exception
	{
		ChambersExample example = new ChambersExample();
		example.start();
		example.layLobby();
		example.layGear();
		// At 3 energy the plugin leaves run off after one tick. At 50 it turns run on, so the
		// cut-off lies somewhere between the two.
		GameWorld.runEnergy = 3;
		example.ticks(1);
		assertFalse(GameWorld.runEnabled);

		GameWorld.runEnergy = 50;
		example.ticks(1);
		assertTrue(GameWorld.runEnabled);
		assertEquals("Enabling run", example.getPlugin().getManager().getCurrentTask());
		assertTrue(GameWorld.logged(" threw").isEmpty());
		example.stop();
	}
}
