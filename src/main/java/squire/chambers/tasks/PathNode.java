package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class PathNode {
	private final int index;
	private final char character;
	private WorldPoint location;
	private PathNode next;
	private PathNode previous;

	public WorldPoint getLocation() {
		return this.location;
	}

	public void setNext(final PathNode next) {
		this.next = next;
	}

	public int getIndex() {
		return this.index;
	}

	public PathNode getPrevious() {
		return this.previous;
	}

	public void setPrevious(final PathNode previous) {
		this.previous = previous;
	}

	public PathNode getNext() {
		return this.next;
	}

	PathNode(final int index, final char character) {
		this.index = index;
		this.character = character;
	}

	public void setLocation(final WorldPoint location) {
		this.location = location;
	}

	public char getCharacter() {
		return this.character;
	}
}
