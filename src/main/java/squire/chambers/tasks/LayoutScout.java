package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

/**
 * Scouts the raid's layout from the loaded scene. Each room stands on a 32-tile square of the
 * instance and copies a template; the path runs from the start room, each room left by the side
 * its template is turned to face (north turned by the chunk's rotation), an end room by its
 * stairs to the room one plane down. A room whose template the client does not know is taken as a
 * combat room whose boss is not known, and the boss rotations fill it where they can. Until the
 * raid starts a re-rolled raid is scouted anew; a layout set by other means is kept.
 */
@Singleton
public class LayoutScout
{
	private static final String SIDES = "NESW";

	@Inject
	private Client client;

	@Inject
	private EventBus eventBus;

	@Inject
	private SquireChambersPlugin plugin;

	private RaidLayout scouted;

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		RaidLayout held = plugin.getRaidLayout();
		if (!client.isInInstancedRegion() || held != null && (held != scouted || RoomStateHelper.hasRaidStarted()))
		{
			return;
		}
		RaidLayout layout = scout();
		if (layout == null || held != null && layout.getLayout().equals(held.getLayout())
			&& layout.getRooms().equals(held.getRooms()) && Objects.equals(layout.getOrigin(), held.getOrigin()))
		{
			return;
		}
		plugin.setRaidLayout(layout);
		scouted = layout;
		eventBus.post(new RaidScouted(layout, held == null));
	}

	/** The layout of the rooms in the scene; null when it holds no start room. */
	public RaidLayout scout()
	{
		int[][][] chunks = client.getInstanceTemplateChunks();
		Map<WorldPoint, Integer> squares = new HashMap<>();
		WorldPoint start = null;
		for (int plane = chunks.length - 1; plane >= 0; plane--)
		{
			for (int x = 0; x < chunks[plane].length; x++)
			{
				for (int y = 0; y < chunks[plane][x].length; y++)
				{
					int data = chunks[plane][x][y];
					if (data == -1)
					{
						continue;
					}
					WorldPoint corner = new WorldPoint(client.getBaseX() + 8 * x & ~31, client.getBaseY() + 8 * y & ~31, plane);
					squares.putIfAbsent(corner, data);
					if (start == null && roomOf(InstanceTemplates.findMatch(data)) == RoomType.START)
					{
						start = corner;
					}
				}
			}
		}
		if (start == null)
		{
			return null;
		}

		PathBuilder path = new PathBuilder();
		List<RoomType> rooms = new ArrayList<>();
		Set<WorldPoint> visited = new HashSet<>();
		PathNode previous = null;
		char step = '-';
		for (WorldPoint at = start; squares.containsKey(at) && visited.add(at); at = next(at, step))
		{
			PathNode node = new PathNode(rooms.size(), step);
			node.setLocation(at);
			node.setPrevious(previous);
			if (previous != null)
			{
				previous.setNext(node);
			}
			path.add(node);
			previous = node;
			int data = squares.get(at);
			RoomType room = roomOf(InstanceTemplates.findMatch(data));
			rooms.add(room);
			step = room == RoomType.END ? '#' : SIDES.charAt(data >> 1 & 3);
		}

		// the combat rooms in path order go to the rotations, which fill the unknown ones
		List<Integer> combat = new ArrayList<>();
		for (int i = 0; i < rooms.size(); i++)
		{
			if (rooms.get(i).getType() == RoomCategory.COMBAT)
			{
				combat.add(i);
			}
		}
		RoomType[] order = combat.stream().map(rooms::get).toArray(RoomType[]::new);
		if (RoomLayouts.isLayoutValid(order))
		{
			for (int i = 0; i < order.length; i++)
			{
				rooms.set(combat.get(i), order[i]);
			}
		}
		return new RaidLayout(start, path.getText(), rooms);
	}

	private static WorldPoint next(WorldPoint at, char step)
	{
		switch (step)
		{
			case 'N':
				return at.dy(32);
			case 'E':
				return at.dx(32);
			case 'S':
				return at.dy(-32);
			case 'W':
				return at.dx(-32);
			default:
				return at.dz(-1);
		}
	}

	private static RoomType roomOf(InstanceTemplates template)
	{
		if (template == null)
		{
			return RoomType.UNKNOWN_COMBAT;
		}
		switch (InstanceTemplatesSwitchMap.ordinalMap[template.ordinal()])
		{
			case 1:
			case 2:
				return RoomType.START;
			case 3:
				return RoomType.END;
			case 4:
			case 5:
				return RoomType.SCAVENGERS;
			case 6:
				return RoomType.SHAMANS;
			case 7:
				return RoomType.VASA;
			case 8:
				return RoomType.VANGUARDS;
			case 9:
				return RoomType.ICE_DEMON;
			case 10:
				return RoomType.THIEVING;
			case 11:
			case 12:
				return RoomType.FARMING;
			case 13:
				return RoomType.MUTTADILES;
			case 14:
				return RoomType.MYSTICS;
			case 15:
				return RoomType.TEKTON;
			case 16:
				return RoomType.TIGHTROPE;
			case 17:
				return RoomType.GUARDIANS;
			case 18:
				return RoomType.CRABS;
			case 19:
				return RoomType.VESPULA;
			default:
				return RoomType.EMPTY;
		}
	}
}
