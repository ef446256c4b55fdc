/*
 * Declares the plug-in's settings under the config group "squirechambers", and provideConfig in
 * SquireChambersPlugin gets the client's implementation of it from ConfigManager. Each default
 * method gives the value used until the user sets one. Position orders the items in the settings
 * panel. Stored values are found by group and keyName, so renaming either loses what a user has
 * already saved.
 */
package gg.squire.cox;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

@ConfigGroup("squirechambers")
public interface SquireChambersConfig extends Config
{
	@ConfigItem(position = 0, keyName = "pause", name = "Pause", description = "Pause every task")
	default boolean pause()
	{
		return false;
	}

	/**
	 * The default is a selection built from null and is replaced once the user picks a loadout.
	 */
	@ConfigItem(position = 1, keyName = "bankLoadout", name = "Bank loadout", description = "Loadout withdrawn before a raid")
	default BankLoadoutSelection bankLoadout()
	{
		return new BankLoadoutSelection(null);
	}

	/**
	 * All nine room toggles, from position 2 through 10, default to true, so every listed room
	 * starts out accepted and the user has to turn a room off to refuse it.
	 */
	@ConfigItem(position = 2, keyName = "enableCrabs", name = "Crabs", description = "Accept raids with crabs")
	default boolean enableCrabs()
	{
		return true;
	}

	@ConfigItem(position = 3, keyName = "enableIceDemon", name = "Ice demon", description = "Accept raids with the ice demon")
	default boolean enableIceDemon()
	{
		return true;
	}

	@ConfigItem(position = 4, keyName = "enableThieving", name = "Thieving", description = "Accept raids with thieving")
	default boolean enableThieving()
	{
		return true;
	}

	@ConfigItem(position = 5, keyName = "enableTightrope", name = "Tightrope", description = "Accept raids with the tightrope")
	default boolean enableTightrope()
	{
		return true;
	}

	@ConfigItem(position = 6, keyName = "enableVespula", name = "Vespula", description = "Accept raids with Vespula")
	default boolean enableVespula()
	{
		return true;
	}

	@ConfigItem(position = 7, keyName = "enableVasa", name = "Vasa", description = "Accept raids with Vasa")
	default boolean enableVasa()
	{
		return true;
	}

	@ConfigItem(position = 8, keyName = "enableTekton", name = "Tekton", description = "Accept raids with Tekton")
	default boolean enableTekton()
	{
		return true;
	}

	@ConfigItem(position = 9, keyName = "enableMuttadiles", name = "Muttadiles", description = "Accept raids with Muttadiles")
	default boolean enableMuttadiles()
	{
		return true;
	}

	@ConfigItem(position = 10, keyName = "enableGuardians", name = "Guardians", description = "Accept raids with the guardians")
	default boolean enableGuardians()
	{
		return true;
	}

	/**
	 * Hopping starts off, and the world list below it starts as an empty string, so nothing is
	 * hopped to until both are set.
	 */
	@ConfigItem(position = 11, keyName = "enableHopping", name = "Hop worlds", description = "Hop world after a raid")
	default boolean enableHopping()
	{
		return false;
	}

	/**
	 * The worlds are held as one comma separated string, exactly as typed, and whoever reads the
	 * setting has to split and parse it.
	 */
	@ConfigItem(position = 12, keyName = "worldsHopping", name = "Worlds", description = "Worlds to hop to, comma separated")
	default String worldsHopping()
	{
		return "";
	}

	@ConfigItem(position = 13, keyName = "extraInfo", name = "Extra info", description = "Show more lines in the overlay")
	default boolean extraInfo()
	{
		return false;
	}

	@ConfigItem(position = 14, keyName = "pickupBrews", name = "Pick up brews", description = "Pick up dropped brews")
	default boolean pickupBrews()
	{
		return true;
	}

	@ConfigItem(position = 15, keyName = "tightropeBody", name = "Tightrope body", description = "Cross the tightrope with the body")
	default boolean tightropeBody()
	{
		return false;
	}

	/**
	 * Vasa toggle and Flinch Tekton both start off.
	 */
	@ConfigItem(position = 16, keyName = "vasaToggle", name = "Vasa toggle", description = "Vasa option")
	default boolean vasaToggle()
	{
		return false;
	}

	@ConfigItem(position = 17, keyName = "flinchTekton", name = "Flinch Tekton", description = "Flinch Tekton")
	default boolean flinchTekton()
	{
		return false;
	}

	/**
	 * Both hand thresholds default to 0. As plain ints they take any value the user enters, with
	 * no range check on this declaration.
	 */
	@ConfigItem(position = 18, keyName = "meleeThreshold", name = "Melee threshold", description = "Melee hand threshold")
	default int meleeThreshold()
	{
		return 0;
	}

	@ConfigItem(position = 19, keyName = "mageThreshold", name = "Mage threshold", description = "Mage hand threshold")
	default int mageThreshold()
	{
		return 0;
	}
}
