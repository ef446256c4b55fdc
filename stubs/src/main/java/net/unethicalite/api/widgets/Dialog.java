// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.unethicalite.api.widgets;

import standin.GameWorld;

/** The chat dialog: a line to continue, or options to choose from. */
public class Dialog
{
	public static boolean canContinue()
	{
		return GameWorld.dialogContinue;
	}

	public static void continueSpace()
	{
		GameWorld.dialogContinue = false;
		GameWorld.log("continue dialog");
	}

	public static boolean isViewingOptions()
	{
		return !GameWorld.dialogOptions.isEmpty();
	}

	public static boolean hasOption(String option)
	{
		return GameWorld.dialogOptions.contains(option);
	}

	/** Chooses the first of the given options that is shown; the options close. */
	public static boolean chooseOption(String... options)
	{
		for (String option : options)
		{
			if (hasOption(option))
			{
				GameWorld.dialogOptions.clear();
				GameWorld.log("choose option '" + option + "'");
				return true;
			}
		}
		return false;
	}

	public static String getName()
	{
		return GameWorld.dialogName;
	}
}
