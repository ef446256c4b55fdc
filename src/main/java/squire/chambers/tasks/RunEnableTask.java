package squire.chambers.tasks;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;

import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Enabling run", priority = 30000)
public class RunEnableTask extends Task
{
	private int runThreshold = 4;

	@Override
	public boolean run()
	{
		return toggleRunIfNeeded();
	}

	private boolean toggleRunIfNeeded()
	{
		if (Movement.getRunEnergy() < runThreshold)
		{
			return false;
		}

		if (Movement.isRunEnabled())
		{
			return false;
		}

		runThreshold = Rand.nextInt(1, 5);

		Movement.toggleRun();

		return true;
	}

    private static boolean isLess(int n, int n2)
    {
        return n < n2;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    static
    {
        initIntConstants();
    }

    private static void initIntConstants()
    {
        intConstants = new int[4];
        RunEnableTask.intConstants[0] = 4;
        RunEnableTask.intConstants[1] = 0;
        RunEnableTask.intConstants[2] = 1;
        RunEnableTask.intConstants[3] = 5;
    }

    private static int[] intConstants;
}
