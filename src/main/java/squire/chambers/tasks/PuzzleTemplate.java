/*
 * Fixed tick lengths of three Olm effects, read through getRemaining.
 */
package squire.chambers.tasks;

/** An Olm effect on a player, with how many ticks it lasts (PlayerPuzzleEntry counts them down). */
public enum PuzzleTemplate
{
	BURN(41),
	TELEPORT(10),
	ACID(23);

	private final int remaining;

	PuzzleTemplate(int remaining)
	{
		this.remaining = remaining;
	}

	public int getRemaining()
	{
		return remaining;
	}
}
