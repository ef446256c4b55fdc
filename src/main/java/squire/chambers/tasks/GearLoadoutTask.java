/*
 * Logs each room's template and bounds, then the player's location, and returns false. It also has
 * helpers that pick one item per equipment slot from inventory and worn items, for ranged, melee
 * or magic. The three finders work the same way. They merge unique item ids and skip items with no
 * stats or that can't be equipped. The first item seen fills a slot, and a later one replaces it
 * if it scores higher on the style's main bonus, or ties there and has a higher attack bonus. Name
 * prefixes and the empty-rooms message are static strings decoded when the class loads.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.openosrs.client.game.NPCManager;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.client.util.Log;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldArea;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Test Task", blocking = true, priority = Integer.MAX_VALUE)
public class GearLoadoutTask extends Task
{
	private final SquireChambersPlugin plugin;
	private final SquireChambersConfig config;
	private final NPCManager npcManager;

	@Inject
	public GearLoadoutTask(SquireChambersPlugin plugin, SquireChambersConfig config, NPCManager npcManager)
	{
		this.plugin = plugin;
		this.config = config;
		this.npcManager = npcManager;
	}

	@Override
	public boolean run()
	{
		// With no rooms there is nothing to describe, so the decoded message is logged and false
		// is returned.
		if (plugin.getRooms().isEmpty())
		{
			Log.error(emptyRoomsMessage);
			return false;
		}
		// Each room is logged as its template followed by describeArea of its bounds, with no
		// separator between the parts.
		for (int i = 0; i < plugin.getRooms().size(); i++)
		{
			Log.error("" + plugin.getRooms().get(i).getTemplate() + ""
				+ describeArea(plugin.getRooms().get(i).bounds));
		}
		Log.error("" + Players.getLocal().getWorldLocation());
		// Both paths return false, so this task never reports having done work.
		return false;
	}



	/**
	 * Combines two arrays of integers into a single array with only unique values.
	 */
	public int[] mergeUniqueIds(int[] first, int[] second)
	{
		// The HashSet drops duplicates: {1,2} and {2,3} give 1, 2 and 3 once each. The output
		// order follows the set's iteration order, not the input order.
		Set<Integer> set = new HashSet<>();
		set.addAll(toIntegerList(first));
		set.addAll(toIntegerList(second));
		return set.stream().mapToInt(Integer::intValue).toArray();
	}

	/**
	 * Converts an array of integers into a List of Integers.
	 */
	private List<Integer> toIntegerList(int[] array)
	{
		List<Integer> list = new ArrayList<>();
		for (int i : array)
		{
			list.add(i);
		}
		return list;
	}

	/**
	 * Find the best possible gear to be equipped for strength.
	 */
	public int[] findBestRangedGear()
	{
		ItemManager itemManager = Static.getItemManager();
		// Indexed by equipment slot, so getSlot() must fall in 0..13. A value of 0 means no item
		// has been picked for that slot yet.
		int[] bestGear = new int[14];

		// Worn items are included so the current gear competes with inventory items.
		int[] combinedIds = mergeUniqueIds(
			Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
			Equipment.getAll().stream().mapToInt(Item::getId).toArray()
		);

		for (int id : combinedIds)
		{
			ItemStats itemStats = itemManager.getItemStats(id, false);

			if (itemStats == null) continue;
			if (!itemStats.isEquipable())
			{
				continue;
			}

			int slot = itemStats.getEquipment().getSlot();
			if (bestGear[slot] == 0)
			{
				bestGear[slot] = id;
				continue;
			}

			// Stats of the current holder are fetched again for each comparison, since only ids
			// are stored.
			ItemStats bestGearItemStats = itemManager.getItemStats(bestGear[slot], false);

			// For example, a holder with rstr 2 loses to an item with rstr 5. If both have rstr 2,
			// the higher arange wins. On a full tie the item seen first stays.
			if (bestGearItemStats.getEquipment().getRstr() < itemStats.getEquipment().getRstr())
			{
				bestGear[slot] = id;
			}
			else if (bestGearItemStats.getEquipment().getRstr() == itemStats.getEquipment().getRstr()
				&& bestGearItemStats.getEquipment().getArange() < itemStats.getEquipment().getArange())
			{
				bestGear[slot] = id;
			}
		}

		return bestGear;
	}

	public int[] findBestMeleeGear()
	{
		ItemManager itemManager = Static.getItemManager();
		int[] bestGear = new int[14];

		int[] combinedIds = mergeUniqueIds(
			Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
			Equipment.getAll().stream().mapToInt(Item::getId).toArray()
		);

		for (int id : combinedIds)
		{
			ItemStats itemStats = itemManager.getItemStats(id, false);

			if (itemStats == null) continue;
			if (!itemStats.isEquipable())
			{
				continue;
			}

			int slot = itemStats.getEquipment().getSlot();
			if (bestGear[slot] == 0)
			{
				bestGear[slot] = id;
				continue;
			}

			ItemStats bestGearItemStats = itemManager.getItemStats(bestGear[slot], false);

			// Strength bonus decides first; on equal strength, the higher of the three melee
			// attack bonuses wins.
			if (bestGearItemStats.getEquipment().getStr() < itemStats.getEquipment().getStr())
			{
				bestGear[slot] = id;
			}
			else if (bestGearItemStats.getEquipment().getStr() == itemStats.getEquipment().getStr()
				&& meleeAttack(bestGearItemStats.getEquipment()) < meleeAttack(itemStats.getEquipment()))
			{
				bestGear[slot] = id;
			}
		}

		return bestGear;
	}

	/**
	 * Computes the best melee gear, then returns an empty selection.
	 */
	public int[] selectNoGear()
	{
		findBestMeleeGear();
		return new int[0];
	}

	protected int countSupplyItems()
	{
		// Counts inventory items whose name starts with supplyItemPrefix.
		return Inventory.getCount(item -> item.getName().startsWith(supplyItemPrefix));
	}

	protected int countLootItems()
	{
		return Inventory.getCount(item -> item.getName().startsWith(lootItemPrefix));
	}

	protected BankLoadout getBankLoadout()
	{
		return config.bankLoadout().selected(BankLoadout.class);
	}

	/**
	 * Same selection as the ranged finder, but ranks by mdmg, then amagic on a tie.
	 */
	public int[] findBestMagicGear() {
		ItemManager itemManager = Static.getItemManager();
		int[] bestGear = new int[14];

		int[] combinedIds = mergeUniqueIds(
			Inventory.getAll().stream().mapToInt(Item::getId).toArray(),
			Equipment.getAll().stream().mapToInt(Item::getId).toArray()
		);

		for (int id : combinedIds)
		{
			ItemStats itemStats = itemManager.getItemStats(id, false);

			if (itemStats == null) continue;
			if (!itemStats.isEquipable()) continue;

			int slot = itemStats.getEquipment().getSlot();
			if (bestGear[slot] == 0)
			{
				bestGear[slot] = id;
				continue;
			}

			ItemStats bestGearItemStats = itemManager.getItemStats(bestGear[slot], false);

			if (bestGearItemStats.getEquipment().getMdmg() < itemStats.getEquipment().getMdmg())
			{
				bestGear[slot] = id;
			}
			else if (bestGearItemStats.getEquipment().getMdmg() == itemStats.getEquipment().getMdmg()
				&& bestGearItemStats.getEquipment().getAmagic() < itemStats.getEquipment().getAmagic())
			{
				bestGear[slot] = id;
			}
		}

		return bestGear;
	}



	/* The best of the three melee attack bonuses */
	private static int meleeAttack(ItemEquipmentStats stats)
	{
		// For example, stab 10, slash 25 and crush 5 give 25.
		return Math.max(stats.getAstab(), Math.max(stats.getAslash(), stats.getAcrush()));
	}

	/* Returns the world area data as a string*/
	private String describeArea(WorldArea area)
	{
		// Outputs x, y, plane, width and height in that order, joined with no separators.
		return "" + area.getX()
			+ "" + area.getY()
			+ "" + area.getPlane()
			+ "" + area.getWidth()
			+ "" + area.getHeight() + "";
	}

	private static String decryptXor(String encodedText, String key)
	{
		// The input is Base64-decoded and read as UTF-8. Each char is then XORed with the key char
		// at its index modulo the key length, so with a 3-char key the char at index 4 uses
		// keyChars[1].
		encodedText = new String(Base64.getDecoder().decode(encodedText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decodedText = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encodedText.toCharArray())
		{
			decodedText.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decodedText);
	}

	/**
	 * Static fields are initialised in declaration order when the class loads, so these values
	 * exist before run() or the count helpers use them.
	 */
	private static final String emptyRoomsMessage = decryptDes("", "");
	private static final String lootItemPrefix = decryptXor("", "");
	private static final String supplyItemPrefix = decryptDes("", "");

	private static String decryptDes(String encryptedText, String key)
	{
		try
		{
			// The key's digest, cut or zero-padded to 8 bytes by Arrays.copyOf, becomes the DES
			// key.
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyBytes;
			keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
			keyBytes = Arrays.copyOf(keyBytes, 8);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey);
			// The Base64-decoded ciphertext is decrypted and the plaintext bytes are read as
			// UTF-8.
			return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			// Any failure is printed and the method falls through to return null, so the field it
			// initialises holds null.
			e.printStackTrace();
		}
		return null;
	}
}
