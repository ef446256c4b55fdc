package squire.chambers.tasks;

import java.util.Objects;

import net.runelite.api.Player;

public class PlayerPuzzleEntry {
	private static boolean isSame(Object object, Object object2) {
		return object == object2;
	}

	private static int[] CONSTANTS;
	private final Player player;
	private final PuzzleTemplate template;
	private int remaining;

	@Override
	public boolean equals(final Object o) {
		if (isSame(this, o)) {
			return PlayerPuzzleEntry.CONSTANTS[0] != 0;
		}

		if (isNotNull(o) && !isDifferent(super.getClass(), o.getClass())) {
			final PlayerPuzzleEntry playerPuzzleEntry = (PlayerPuzzleEntry) o;
			return ((Objects.equals(this.player.getName(), playerPuzzleEntry.player.getName())
					? PlayerPuzzleEntry.CONSTANTS[0] : PlayerPuzzleEntry.CONSTANTS[2]) != 0)
							&& isSame(this.template, playerPuzzleEntry.template)
											? PlayerPuzzleEntry.CONSTANTS[0] != 0
											: PlayerPuzzleEntry.CONSTANTS[2] != 0;
		}
		return PlayerPuzzleEntry.CONSTANTS[2] != 0;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}

	public void decrementRemaining() {
		if (isPositive(this.remaining)) {
			this.remaining -= PlayerPuzzleEntry.CONSTANTS[0];
		}
	}

	private static boolean isDifferent(Object object, Object object2) {
		return object != object2;
	}

	public int getRemaining() {
		return this.remaining;
	}

	public Player getPlayer() {
		return this.player;
	}

	@Override
	public int hashCode() {
		Object[] elements = new Object[PlayerPuzzleEntry.CONSTANTS[1]];
		elements[PlayerPuzzleEntry.CONSTANTS[2]] = this.player.getName();
		elements[PlayerPuzzleEntry.CONSTANTS[0]] = this.template;
		return Objects.hash(elements);
	}

	public PuzzleTemplate getTemplate() {
		return this.template;
	}

	public PlayerPuzzleEntry(final Player player, final PuzzleTemplate template) {
		this.player = player;
		this.template = template;
		this.remaining = template.getRemaining();
	}

	private static boolean isPositive(int value) {
		return value > 0;
	}

	private static void initConstants() {
		(PlayerPuzzleEntry.CONSTANTS = new int[3])[2] = (0x90 ^ 0x9B) & ~(0x9B ^ 0x90);
		PlayerPuzzleEntry.CONSTANTS[0] = " ".length();
		PlayerPuzzleEntry.CONSTANTS[1] = "  ".length();
	}

	static {
		initConstants();
	}
}
