package squire.chambers.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Items;
import net.unethicalite.api.widgets.Widgets;

/** The item containers the tasks read (the inventory and the raid's private storage) and whether the player is still busy. */
public class Helpers
{
	public static final InventoryItems inventory = new InventoryItems();
	private static final Helpers INSTANCE = new Helpers();
	private static final Storage STORAGE = new Storage();
	// the private storage's interface and its item list (PrepWithdrawOlmGear withdraws from 271.6[slot])
	private static final int STORAGE_GROUP = 271;
	private static final int STORAGE_ITEMS = 6;

	public static Helpers getInstance()
	{
		return INSTANCE;
	}

	/** The player is still walking or animating from the last action. */
	public boolean isBusy()
	{
		Player local = Players.getLocal();
		return local != null && (local.isMoving() || local.isAnimating());
	}

	/** The entries held in the private storage. */
	public List<Item> getEntries()
	{
		return STORAGE.getItemsMatching(item -> true);
	}

	public static Storage storage()
	{
		return STORAGE;
	}

	public static boolean isStorageOpen()
	{
		Widget items = Widgets.get(STORAGE_GROUP, STORAGE_ITEMS);
		return items != null && items.isVisible();
	}

	/** The private storage; the lists it gives are the caller's to add to. */
	public static class Storage extends Items
	{
		Storage()
		{
			super(InventoryID.CHAMBERS_PRIVATE_STORAGE, item -> true);
		}

		public List<Item> getItemsById(int[] ids)
		{
			return new ArrayList<>(all(ids));
		}

		public List<Item> getItemsMatching(Predicate<Item> filter)
		{
			return new ArrayList<>(all(filter));
		}

		public boolean containsAny(int[] ids)
		{
			return exists(ids);
		}
	}
}
