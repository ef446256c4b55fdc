/*
 * Starts the plug-in in the lobby and renders its first overlay into fresh images, checking the
 * text lines drawn and whether any pixel changed. The raid-progress varbit is then stepped from 1
 * to 5 and back to 0 to watch the timer infobox appear, record a split per floor, turn green at
 * the end, and go when the player leaves. The end of the raid is also where the stored gear setups
 * and the tracker's protecting flag are cleared. Each test gets a fresh plug-in in start and stops
 * it in stop.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.SquireChambersPlugin;
import gg.squire.cox.example.ChambersExample;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.infobox.InfoBox;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** The overlay and the raid timer, shown by the started plug-in. */
class StatusDisplayTest
{
	/**
	 * 1 marks a started raid, 2 to 4 the floors after the first, and 5 the end, as the timer test
	 * steps through them.
	 */
	private static final int STAGE = 5425; // the raid progress varbit (RoomStateHelper.getLevelStage)
	private ChambersExample example;
	private SquireChambersPlugin plugin;

	@BeforeEach
	void start() throws Exception
	{
		example = new ChambersExample();
		plugin = example.start();
		example.layLobby();
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
	}

	private <T> T host(Class<T> type)
	{
		return example.getHost().getInjector().getInstance(type);
	}

	/** Renders the plug-in's overlay into an image: the lines drawn, or null when nothing was; pixels counts what shows. */
	private List<String> render(BufferedImage image)
	{
		// Takes the first registered overlay, which these tests treat as the plug-in's.
		OverlayPanel overlay = host(OverlayManager.class).getOverlays().get(0);
		// render gives null when nothing was drawn; otherwise the lines are copied so later
		// renders do not change the list under test.
		return overlay.render(image.createGraphics()) == null ? null : List.copyOf(overlay.getPanelComponent().getLines());
	}

	private static int pixels(BufferedImage image)
	{
		int shown = 0;
		for (int x = 0; x < image.getWidth(); x++)
		{
			for (int y = 0; y < image.getHeight(); y++)
			{
				// A new TYPE_INT_ARGB image starts with every pixel 0, so any non-zero value is
				// something the overlay drew.
				shown += image.getRGB(x, y) != 0 ? 1 : 0;
			}
		}
		return shown;
	}

	@Test
	void theOverlayShowsItsLinesTheExtraOnesOnlyWithTheSettingNothingWithThePaintOffAndGoesWithTheTimerAtStop() throws Exception
	{
		example.ticks(1);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
		List<String> lines = render(image);
		// title and the labels are hidden strings; the run time and the task that acted show
		assertEquals(4, lines.size());
		assertTrue(lines.get(2).matches(" \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(" Enabling run", lines.get(3));
		assertTrue(pixels(image) > 0);

		host(ConfigManager.class).setConfiguration("squirechambers", "extraInfo", true);
		GameWorld.privateStorage.add(new Item(20799, "Kindling", 5));
		lines = render(new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB));
		// With extra info on and 5 kindling in private storage the overlay grows from 4 to 9
		// lines.
		assertEquals(9, lines.size());
		// the current and next room, the storage's entries, the layout and the room's index
		assertEquals(List.of("null null", "1 ", "null -1"), lines.subList(6, 9));

		plugin.setPaintDisabled(true);
		BufferedImage off = new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB);
		// With paint disabled render returns null and the image stays fully transparent.
		assertNull(render(off));
		assertEquals(0, pixels(off));

		// stopping mid-raid takes the overlay and the raid timer off
		GameWorld.instanced = true;
		// Making the world instanced and the raid started on the next tick puts the timer up
		// before the plug-in stops.
		GameWorld.varbits.put(STAGE, 1);
		example.ticks(1);
		example.stop();
		assertTrue(host(OverlayManager.class).getOverlays().isEmpty());
		assertTrue(host(InfoBoxManager.class).getInfoBoxes().isEmpty());
	}

	private static Object field(Object owner, String name) throws Exception
	{
		// Reads the named private field declared on ChambersTimerInfoBox from the given timer.
		Field field = ChambersTimerInfoBox.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void theRaidTimerStartsSplitsPerFloorStopsAtTheEndWhereTheRaidsGearAndOlmPhaseAreForgottenAndGoesWhenThePlayerLeaves() throws Exception
	{
		GameWorld.instanced = true;
		example.ticks(1);
		List<InfoBox> boxes = host(InfoBoxManager.class).getInfoBoxes();
		// Instanced alone is not enough: no infobox while the progress varbit is still 0.
		assertTrue(boxes.isEmpty());

		GameWorld.varbits.put(STAGE, 1);
		example.ticks(1);
		// Once the varbit reads 1 the timer is the first infobox, with no split yet.
		ChambersTimerInfoBox timer = (ChambersTimerInfoBox) boxes.get(0);
		assertNull(field(timer, "split1"));
		String[] splits = {"split1", "split2", "split3"};
		// Stage 2 records split1, 3 records split2 and 4 records split3; the text stays white
		// throughout.
		for (int floor = 1; floor <= 3; floor++)
		{
			GameWorld.varbits.put(STAGE, floor + 1);
			example.ticks(1);
			assertNotNull(field(timer, splits[floor - 1]));
			assertEquals(Color.WHITE, timer.getTextColor());
		}
		assertNull(field(timer, "split4"));

		// the raid's gear and the Olm's phase are forgotten once it is over, so the next raid sets up afresh
		EquipmentSetup setup = new EquipmentSetup(new int[14], new int[14], new String[14]);
		plugin.setOlmRightHandSetup(setup);
		plugin.setRangedSetup(setup);
		plugin.setOlmLeftHandSetup(setup);
		plugin.getTracker().setProtecting(true);
		// Stage 5 is the end: split4 is recorded, the text turns green, the setups and the
		// protecting flag are cleared, and the timer stays.
		GameWorld.varbits.put(STAGE, 5);
		example.ticks(1);
		assertFalse(plugin.hasRaidSetup());
		assertFalse(plugin.getTracker().isProtecting());
		assertNotNull(field(timer, "split4"));
		assertEquals(Color.GREEN, timer.getTextColor());
		assertEquals(List.of(timer), boxes);

		// Leaving the instance with the varbit back at 0 removes the timer.
		GameWorld.instanced = false;
		GameWorld.varbits.put(STAGE, 0);
		example.ticks(1);
		assertTrue(boxes.isEmpty());
	}
}
