package squire.chambers.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.items.Items;

public class InventoryItems extends Items {

	private static int[] CONSTANTS;

	private static boolean isZero(int value) {
		return value == 0;
	}

	public static Item firstById(int... ids) {
		return Helpers.inventory.first(ids);
	}

	public static int countIds(int... ids) {
		return Helpers.inventory.count(CONSTANTS[0] != 0, ids);
	}

	public static boolean containsAllIds(final List<Integer> ids) {
		final Iterator<Integer> iterator = ids.iterator();
		InventoryItems inventoryItems;
		int[] array;
		do {
			if (isZero(iterator.hasNext() ? 1 : 0)) {
				return InventoryItems.CONSTANTS[1] != 0;
			}
			final int id = iterator.next();
			inventoryItems = Helpers.inventory;
			array = new int[InventoryItems.CONSTANTS[1]];
			array[InventoryItems.CONSTANTS[0]] = id;
		} while (!isZero(inventoryItems.exists(array) ? 1 : 0));
		return InventoryItems.CONSTANTS[0] != 0;
	}

	public static int countByName(final boolean stacks, final String... names) {
		return Helpers.inventory.count(stacks, names);
	}

	public static int countById(final boolean stacks, final int... ids) {
		return Helpers.inventory.count(stacks, ids);
	}

	public static int countNamed(final String... names) {
		return Helpers.inventory.count(InventoryItems.CONSTANTS[0] != 0, names);
	}

	public static List<Item> allMatching(final Predicate<Item> predicate) {
		return Helpers.inventory.all(predicate);
	}

	public static int countMatching(final Predicate<Item> predicate) {
		return Helpers.inventory.count(InventoryItems.CONSTANTS[0] != 0, predicate);
	}

	public static int countMatchingFlagged(final boolean stacks, final Predicate<Item> predicate) {
		return Helpers.inventory.count(stacks, predicate);
	}

	public static List<Item> allById(final int... ids) {
		return Helpers.inventory.all(ids);
	}

	public static boolean containsAllIdArray(final int... ids) {
		for (int length = ids.length, i = InventoryItems.CONSTANTS[0]; isLessThan(i, length); ++i) {
			if (isZero(
					Helpers.inventory.exists(new int[] { ids[i] }) ? InventoryItems.CONSTANTS[1] : 0)) {
				return InventoryItems.CONSTANTS[0] != 0;
			}
		}
		return InventoryItems.CONSTANTS[1] != 0;
	}

	public InventoryItems() {
		super(InventoryID.INVENTORY, item -> {
			item.setWidgetId(InventoryItems.CONSTANTS[2]);
			return InventoryItems.CONSTANTS[1] != 0;
		});
	}

	public static Item firstMatching(final Predicate<Item> predicate) {
		return Helpers.inventory.first(predicate);
	}

	public static Item firstByName(final String... names) {
		return Helpers.inventory.first(names);
	}

	public static List<Item> allByName(final String... names) {
		return Helpers.inventory.all(Predicates.names(names));
	}

	private static boolean isLessThan(int i, final int n) {
		return i < n;
	}

	public static List<Item> allItems() {
		return allMatching(item -> InventoryItems.CONSTANTS[1] != 0);
	}

	private static void initConstants() {
		(CONSTANTS = new int[3])[0] = (0xE6 ^ 0xB5) & ~(0x1D ^ 0x4E);
		InventoryItems.CONSTANTS[1] = " ".length();
		InventoryItems.CONSTANTS[2] = -(~0x2E80 & 0x7EB5) & (~0x2448 & 0x227747D);
	}

	static {
		initConstants();
	}
}
