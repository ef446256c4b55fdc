package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TileOffset {
	private static int[] CONSTANTS;
	int offsetX;
	int offsetY;
	private int size;

	public TileOffset(final int offsetX, final int offsetY) {
		this.size = TileOffset.CONSTANTS[0];
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public TileOffset shiftY(final int dy) {
		return new TileOffset(this.offsetX, this.offsetY + dy);
	}

	public TileOffset shiftX(final int dx) {
		return new TileOffset(this.offsetX + dx, this.offsetY);
	}

	// Applies the offset to the given point, rotated according to the direction character
	public WorldPoint rotateOffset(final char entry, final WorldPoint origin) {
		switch (rotationIndex(entry)) {
		case 0:
			return origin.dx(this.offsetX).dy(this.offsetY);
		case 1:
			return origin.dx(this.size - this.offsetY).dy(this.offsetX);
		case 2:
			return origin.dx(this.size - this.offsetX).dy(this.size - this.offsetY);
		case 3:
			return origin.dx(this.offsetY).dy(this.size - this.offsetX);
		default:
			return null;
		}
	}

	private static int rotationIndex(final char entry) {
		return (TileOffset.CONSTANTS[1] - Direction.indexOf(entry) + TileOffset.CONSTANTS[2])
				% TileOffset.CONSTANTS[2];
	}

	private static void initConstants() {
		(CONSTANTS = new int[3])[0] = 0x68 ^ 0x77;
		TileOffset.CONSTANTS[1] = "  ".length();
		TileOffset.CONSTANTS[2] = 0x29 ^ 0x2D;
	}

	static {
		initConstants();
	}
}
