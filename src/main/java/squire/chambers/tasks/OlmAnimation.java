/*
 * Maps raw animation ids of the Olm's claw and head to named states. It also groups the head's
 * alert and attack states for the spawn-reset check.
 */
package squire.chambers.tasks;

/**
 * The animation of the Great Olm's left claw (the specials' flashes, clenched, unclenching, sinking)
 * and of its head (rising, turning while enraged, attacking), as ChambersTracker reads them.
 */
public enum OlmAnimation
{
	/**
	 * fromValue returns this for every id not listed below, and its own -1 maps back to it too.
	 */
	UNKNOWN(-1),
	// left claw: the flash before each special, plain (blue) and in the last phase (red)
	BLUE_SPAWN_SHORT(7356),
	RED_SPAWN_SHORT(7357),
	BLUE_SPAWN_LONG(7358),
	RED_SPAWN_LONG(7359),
	BLUE_ATTACK_SPAWN(7360),
	RED_ATTACK_SPAWN(7361),
	BLUE_ATTACK_END(7362),
	RED_ATTACK_END(7363),
	IDLE(7354),
	SETUP(7355),
	SLEEPING(7351),
	// head
	HEAD_SPAWN_SHORT(7335),
	HEAD_SPAWN_LONG(7336),
	HEAD_ALERT_LEFT(7371),
	HEAD_ALERT_MIDDLE(7372),
	HEAD_ALERT_RIGHT(7373),
	HEAD_ATTACK_LEFT(7345),
	HEAD_ATTACK_MIDDLE(7346),
	HEAD_ATTACK_RIGHT(7347);

	private final int value;

	OlmAnimation(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/** The state of an animation id; UNKNOWN when none matches. */
	public static OlmAnimation fromValue(int animation)
	{
		// Linear scan over all constants; their ids are distinct, so at most one can match.
		for (OlmAnimation state : values())
		{
			if (state.value == animation)
			{
				return state;
			}
		}
		return UNKNOWN;
	}

	/** The head attacks (plain or enraged): its attack timer starts again at 4 ticks. */
	public boolean triggersSpawnReset()
	{
		// Goes by the constant's name prefix, so exactly the six HEAD_ALERT_* and HEAD_ATTACK_*
		// states answer true. Renaming a constant changes the answer.
		return name().startsWith("HEAD_ATTACK") || name().startsWith("HEAD_ALERT");
	}
}
