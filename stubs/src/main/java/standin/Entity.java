// Stand-in for the host game client: not the real client, only what this plug-in calls.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the host's things in the world share: an id, a name and the actions a menu offers. */
public abstract class Entity
{
	protected int id;
	protected String name;
	protected final List<String> actions = new ArrayList<>();

	protected Entity(int id, String name, String... actions)
	{
		this.id = id;
		this.name = name;
		this.actions.addAll(Arrays.asList(actions));
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public String[] getActions()
	{
		return actions.toArray(new String[0]);
	}

	public boolean hasAction(String... names)
	{
		for (String action : names)
		{
			if (actions.contains(action))
			{
				return true;
			}
		}
		return false;
	}

	/** Chooses a menu action on this thing: written to the action log. */
	public void interact(String... action)
	{
		// Here the choice is only logged and nothing changes in GameWorld, unlike the client,
		// where interacting sends the menu action to the game.
		GameWorld.log("interact '" + String.join("/", Arrays.asList(action)) + "' with " + this);
	}

	public void interact(int index)
	{
		GameWorld.log("interact #" + index + " with " + this);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + name + " (" + id + ")";
	}
}
