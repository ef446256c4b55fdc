package squire.chambers.tasks;

/** The Great Olm's special attack named by its last game message (ChambersTracker). */
public enum AttackType
{
	UNKNOWN,
	ACID,
	CRYSTAL,
	FLAME
}
