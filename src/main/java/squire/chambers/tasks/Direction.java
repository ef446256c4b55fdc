package squire.chambers.tasks;

/**
 * How a room is turned, from the direction it is entered by and the one it is left by: the exit
 * seen from the entry (straight on is north).
 */
public enum Direction
{
	TEMPLATE_NORTH,
	TEMPLATE_EAST,
	TEMPLATE_SOUTH,
	TEMPLATE_WEST;

	private static final String COMPASS = "NESW";

	/** The compass index of a direction letter (N 0, E 1, S 2, W 3), -1 for any other character. */
	public static int indexOf(char direction)
	{
		return COMPASS.indexOf(direction);
	}

	public static Direction of(char entry, char exit)
	{
		if (indexOf(entry) < 0 || indexOf(exit) < 0)
		{
			return TEMPLATE_NORTH;
		}
		return values()[(indexOf(exit) - indexOf(entry) + 4) % 4];
	}
}
