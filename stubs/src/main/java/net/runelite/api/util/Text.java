// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.api.util;

public class Text
{
	/** Without markup tags, non-breaking spaces made plain. */
	public static String sanitize(String text)
	{
		return text.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
	}

	/** Sanitized, trimmed and in lower case, for comparing. */
	public static String standardize(String text)
	{
		return sanitize(text).trim().toLowerCase();
	}
}
