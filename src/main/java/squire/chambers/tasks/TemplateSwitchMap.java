package squire.chambers.tasks;

// Maps each template direction to its switch case index
class TemplateSwitchMap {
	static final int[] DIRECTION_CASES;
	private static int[] CONSTANTS;

	static {
		CONSTANTS = new int[3];
		TemplateSwitchMap.CONSTANTS[0] = " ".length();
		TemplateSwitchMap.CONSTANTS[1] = "  ".length();
		TemplateSwitchMap.CONSTANTS[2] = "   ".length();
		DIRECTION_CASES = new int[Direction.values().length];
		try {
			DIRECTION_CASES[Direction.TEMPLATE_EAST.ordinal()] = TemplateSwitchMap.CONSTANTS[0];
		} catch (NoSuchFieldError e) {
		}
		try {
			DIRECTION_CASES[Direction.TEMPLATE_NORTH.ordinal()] = TemplateSwitchMap.CONSTANTS[1];
		} catch (NoSuchFieldError e) {
		}
		try {
			DIRECTION_CASES[Direction.TEMPLATE_WEST.ordinal()] = TemplateSwitchMap.CONSTANTS[2];
		} catch (NoSuchFieldError e) {
		}
	}
}
