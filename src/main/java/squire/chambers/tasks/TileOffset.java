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

	public TileOffset shiftY(final int offsetY) {
		return new TileOffset(this.offsetX, this.offsetY + offsetY);
	}

	public TileOffset shiftX(final int n) {
		return new TileOffset(this.offsetX + n, this.offsetY);
	}

	// Applies the offset to the given point, rotated according to the direction character
	public WorldPoint rotateOffset(final char c, final WorldPoint worldPoint) {
		switch (rotationIndex(c)) {
		case 0:
			return worldPoint.dx(this.offsetX).dy(this.offsetY);
		case 1:
			return worldPoint.dx(this.size - this.offsetY).dy(this.offsetX);
		case 2:
			return worldPoint.dx(this.size - this.offsetX).dy(this.size - this.offsetY);
		case 3:
			return worldPoint.dx(this.offsetY).dy(this.size - this.offsetX);
		default:
			return null;
		}
	}

	private static int rotationIndex(final char c) {
		return (TileOffset.CONSTANTS[1] - Direction.indexOf(c) + TileOffset.CONSTANTS[2])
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
