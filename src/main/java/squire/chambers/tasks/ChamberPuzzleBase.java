package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;

import java.util.List;

public abstract class ChamberPuzzleBase {
	protected List<RoomPath> rooms;
	protected RaidLayout layout;
	protected RoomPath room;
	protected SquireChambersPlugin plugin;
	protected int index;

	public ChamberPuzzleBase(final SquireChambersPlugin plugin, final int index) {
		this.plugin = plugin;
		this.layout = plugin.getRaidLayout();
		this.index = index;
		this.rooms = plugin.getRooms();
		this.room = this.rooms.get(index);
	}

	public abstract boolean isComplete();
}
