// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api;

/** What a game object shows: a model, or an animated DynamicObject. */
public interface Renderable
{
}
