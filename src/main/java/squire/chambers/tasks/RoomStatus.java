/*
 * Stages of raid progress in order, one constant per phase the varbit can report.
 */
package squire.chambers.tasks;

/** How far the raid has come, from the raid progress varbit (RoomStateHelper.getPhase). */
public enum RoomStatus
{
	WAITING_FOR_LEADER_TO_START,
	EXPLORING_UPPER_LEVEL,
	REACHED_MIDDLE_LEVEL,
	REACHED_LOWER_LEVEL,
	REACHED_BOTTOM,
	GET_OUT
}
