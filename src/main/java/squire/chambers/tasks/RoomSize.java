/*
 * Five room sizes named from TINY to MASSIVE, with no values attached.
 */
package squire.chambers.tasks;

public enum RoomSize
{
	TINY,
	SMALL,
	MEDIUM,
	LARGE,
	MASSIVE
}
