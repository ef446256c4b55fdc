// Stand-in for the host game client: not the real client, only what this plug-in calls.
package net.runelite.client.ui.overlay.infobox;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

/** The info boxes the host shows. */
@Singleton
public class InfoBoxManager
{
	private final List<InfoBox> infoBoxes = new ArrayList<>();

	public void addInfoBox(InfoBox infoBox)
	{
		infoBoxes.add(infoBox);
	}

	public void removeInfoBox(InfoBox infoBox)
	{
		infoBoxes.remove(infoBox);
	}

	public List<InfoBox> getInfoBoxes()
	{
		return infoBoxes;
	}
}
