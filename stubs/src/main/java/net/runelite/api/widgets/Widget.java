// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.widgets;

import standin.Entity;
import standin.GameWorld;

/** An interface widget: group, child and index within the child (-1 for the child itself), text and actions. */
public class Widget extends Entity
{
	private final int group;
	private final int child;
	private final int index;
	private String text;
	private boolean visible = true;

	public Widget(int group, int child, int index, String text, String... actions)
	{
		super(group << 16 | child, text, actions);
		this.group = group;
		this.child = child;
		this.index = index;
		this.text = text;
	}

	public int getGroup()
	{
		return group;
	}

	public int getChild()
	{
		return child;
	}

	public int getIndex()
	{
		return index;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	/** A menu action by its raw operands: written to the action log. */
	public void interact(int identifier, int opcode, int param0, int param1)
	{
		GameWorld.log("interact op " + identifier + "/" + opcode + "/" + param0 + "/" + param1 + " with " + this);
	}

	@Override
	public String toString()
	{
		return "Widget " + group + "." + child + (index >= 0 ? "[" + index + "]" : "") + " '" + text + "'";
	}
}
