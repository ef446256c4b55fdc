package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;

import standin.GameWorld;

/** What the room tests share: a started plug-in in a stand-in raid, one tick of a task, and the tasks' own tables. */
final class StandInRaid
{
	private StandInRaid()
	{
	}

	/** A raid of START, the given room and an empty room eastwards on the given plane; the player at (x, y) of the middle room. */
	static ChambersExample enter(int plane, RoomType type, int x, int y) throws Exception
	{
		ChambersExample example = new ChambersExample();
		// Origin (3296, 5184) on the given plane and path "-EE": START, the room under test 32
		// east, then an EMPTY room 64 east.
		example.start().setRaidLayout(new RaidLayout(new WorldPoint(3296, 5184, plane), "-EE", List.of(RoomType.START, type, RoomType.EMPTY)));
		// Marked instanced only after the plug-in has started and taken the layout.
		GameWorld.instanced = true;
		// x and y are offsets from the middle room's origin, so (16, 16) is its middle tile.
		GameWorld.local = new Player("me", example.getPlugin().getRooms().get(1).origin.dx(x).dy(y));
		return example;
	}

	/** One tick: "acted", "threw" (a NullPointerException) or "idle" for the task. */
	static String tick(ChambersExample example, String task)
	{
		// Clears the action log so the outcome reflects this tick only; "acted" is checked before
		// "threw".
		GameWorld.actions.clear();
		example.ticks(1);
		return !GameWorld.logged("task acted: " + task).isEmpty() ? "acted"
			: !GameWorld.logged("task '" + task + "' threw java.lang.NullPointerException").isEmpty() ? "threw" : "idle";
	}

	/** An NPC at (x, y) of the room. */
	static NPC npc(RoomPath room, int id, String name, int x, int y)
	{
		// Offsets are from the room's origin; the NPC offers "Attack" and is added to the world's
		// NPC list.
		NPC npc = new NPC(id, name, room.origin.dx(x).dy(y), "Attack");
		GameWorld.npcs.add(npc);
		return npc;
	}

	/** The plug-in's own task of the given type. */
	static <T> T task(SquireChambersPlugin plugin, Class<T> type)
	{
		// The first task that is an instance of the type; with none, orElseThrow ends the test
		// with NoSuchElementException.
		return plugin.getManager().getTasks().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
	}

	/** Calls a task's own private method, as its run does. */
	static Object call(Object target, String name, Object... args) throws Throwable
	{
		// Picks the first declared method with this name and argument count; argument types are
		// not compared, so overloads of equal count are told apart only by order.
		Method method = Arrays.stream(target.getClass().getDeclaredMethods())
			.filter(m -> m.getName().equals(name) && m.getParameterCount() == args.length).findFirst().orElseThrow();
		method.setAccessible(true);
		try
		{
			return method.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			// Rethrows the method's own exception instead of the reflective wrapper, so tests see,
			// for example, the NullPointerException itself.
			throw e.getCause();
		}
	}

	/** A static field of a task (such as the string table it decodes at run time), read rather than written in a test. */
	static Object staticField(Class<?> type, String name)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// A static field is read with a null receiver.
			return field.get(null);
		}
		catch (ReflectiveOperationException e)
		{
			// Checked reflective failures, such as a missing field name, become an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}
}
