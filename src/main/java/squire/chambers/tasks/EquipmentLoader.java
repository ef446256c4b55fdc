package squire.chambers.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class EquipmentLoader
{

	public static int[] gearFor(RoomType activity)
	{
		switch (activity)
		{
			case VASA:
				if (ShamanStates.getState() == ShamanStates.STATE_FAR)
				{
					return applyWeapon(bestStabWeapon(Boss.VASA_CRYSTAL), bestMeleeGear());
				}
				else
				{
					return applyWeapon(bestRangedAgainst(Boss.VASA), bestRangedGear());
				}
			case MUTTADILES:
				return applyWeapon(bestRangedAgainst(Boss.MUTTADILE), bestRangedGear());
			case VESPULA:
				return applyWeapon(bestRangedAgainst(Boss.ABYSSAL_PORTAL), bestRangedGear());
			case GUARDIANS:
				return applyWeapon(findFirstMatchingWeapon(), bestMeleeGear());
			case TEKTON:
				return applyWeapon(bestCrushWeapon(Boss.TEKTON), bestMeleeGear());
			case TIGHTROPE:
				Item tightropeWeapon = bestMagicWeaponFor(Boss.ABYSSAL_PORTAL);
				return applyWeapon(tightropeWeapon, WeaponMap.StyleMap.getOrDefault(tightropeWeapon == null ? -1 : tightropeWeapon.getId(), WeaponStyle.RANGE) == WeaponStyle.RANGE ? bestRangedGear() : bestMagicGear());
			case ICE_DEMON:
				Item iceDemonWeapon = bestMagicWeaponFor(Boss.ICE_DEMON);

				return applyWeapon(iceDemonWeapon, WeaponMap.StyleMap.getOrDefault(iceDemonWeapon == null ? -1 : iceDemonWeapon.getId(), WeaponStyle.RANGE) == WeaponStyle.RANGE ? bestRangedGear() : bestMagicGear());
		}
		return null;
	}

	public static Item bestMeleeWeaponFor(Boss boss)
	{
		List<Item> weapons = weaponsByStyle(WeaponStyle.MELEE);
		ItemManager im = Static.getItemManager();
		Item best = null;
		double bestDPS = 0;


		for (Item i : weapons)
		{
			ItemEquipmentStats s = im.getItemStats(i.getId(), false).getEquipment();
			if (s.getAspeed() != 4)
			{
				continue;
			}


			int stat = Math.max(s.getAstab(), Math.max(s.getAcrush(), s.getAslash()));
			double tempDPS = CombatFormulas.maxHit(s.getStr(), 1.0, stat, 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), s.getAspeed());
			if (compareSlashScores(tempDPS, bestDPS) > 0)
			{
				bestDPS = tempDPS;
				best = i;
			}
		}

		return best;
	}

	public static Item bestRangedAgainst(Boss boss)
	{
		List<Item> weapons = weaponsByStyle(WeaponStyle.RANGE);
		ItemManager im = Static.getItemManager();
		Item best = null;
		double bestDPS = 0;


		for (Item i : weapons)
		{

			List<Item> matching = carriedWeapons().stream().filter(weapon -> weapon.getName().toLowerCase().contains(stringConstants[8]) || weapon.getName().toLowerCase().contains(stringConstants[9])).collect(Collectors.toList());
			if (matching.size() != 0)
			{
				return matching.get(0);
			};


			ItemEquipmentStats s = im.getItemStats(i.getId(), false).getEquipment();

			double tempDPS = CombatFormulas.maxHit(s.getRstr(), 1.0, s.getArange(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), s.getAspeed());
			if (compareRangeBossScores(tempDPS, bestDPS) > 0)
			{
				bestDPS = tempDPS;
				best = i;
			}
		}

		return best;
	}

	public static Item bestRangedWeapon()
	{
		Boss boss = Boss.OLM_HEAD;
		List<Item> weapons = weaponsByStyle(WeaponStyle.RANGE);
		ItemManager im = Static.getItemManager();
		Item best = null;
		double bestDPS = 0;


		for (Item i : weapons)
		{

			if (i.getName().toLowerCase().contains(stringConstants[2]))
			{

				continue;
			}

			List<Item> matching = carriedWeapons().stream().filter(weapon -> weapon.getName().toLowerCase().contains(stringConstants[3]) || weapon.getName().toLowerCase().contains(stringConstants[4])).collect(Collectors.toList());
			if (matching.size() != 0)
			{

				return matching.get(0);
			};

			ItemEquipmentStats s = im.getItemStats(i.getId(), false).getEquipment();

			double tempDPS = CombatFormulas.maxHit(s.getRstr(), 1.0, s.getArange(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getRangeDef(), s.getAspeed());
			if (compareRangeScores(tempDPS, bestDPS) > 0)
			{
				bestDPS = tempDPS;
				best = i;
			}
		}

		return best;

	}

	public static Item bestCrushWeapon(Boss boss)
	{
		List<Item> weapons = weaponsByStyle(WeaponStyle.MELEE);
		ItemManager im = Static.getItemManager();
		Item best = null;
		double bestDPS = 0;

		for (Item i : weapons)
		{

			if (boss == Boss.TEKTON)
			{
				if (i.getName().contains(stringConstants[0]))
				{
					return i;
				}
			}

			ItemEquipmentStats s = im.getItemStats(i.getId(), false).getEquipment();

			double tempDPS = CombatFormulas.maxHit(s.getStr(), 1.0, s.getAcrush(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getCrushDef(), s.getAspeed());
			if (compareCrushScores(tempDPS, bestDPS) > 0)
			{

				bestDPS = tempDPS;
				best = i;
			}
		}

		return best;
	}

	public static Item bestStabWeapon(Boss boss)
	{
		List<Item> weapons = weaponsByStyle(WeaponStyle.MELEE);
		ItemManager im = Static.getItemManager();
		Item best = null;
		double bestDPS = 0;

		for (Item i : weapons)
		{

			if (i != null && i.getName().toLowerCase().contains(stringConstants[1]))
			{
				continue;
			}

			ItemEquipmentStats s = im.getItemStats(i.getId(), false).getEquipment();

			double tempDPS = CombatFormulas.maxHit(s.getStr(), 1.0, s.getAstab(), 1.0, boss.getStats().getDefenceLevel(), boss.getStats().getStabDef(), s.getAspeed());
			if (compareStabScores(tempDPS, bestDPS) > 0)
			{
				bestDPS = tempDPS;
				best = i;
			}
		}

		return best;
	}

	public static Item bestMagicWeaponFor(Boss boss)
	{
		List<Item> weapons = weaponsByStyle(WeaponStyle.MAGIC);
		if (boss == Boss.ABYSSAL_PORTAL || boss == Boss.ICE_DEMON)
		{
			List<Item> matching = carriedWeapons().stream().filter(weapon -> weapon.getName().toLowerCase().contains(stringConstants[10]) || weapon.getName().toLowerCase().contains(stringConstants[11])).collect(Collectors.toList());
			if (matching.size() != 0)
			{
				return matching.get(0);
			}
		}

		if (weapons.size() > 0)
		{
			return weapons.get(0);
		}

		return null;
	}

	public static EquipmentSetup olmRightHandSetup()
	{
		Item bestWeapon = bestMagicWeaponFor(Boss.OLM_RIGHT_HAND);
		int[] gear = applyWeapon(bestWeapon, bestMagicGear());
		return toSetup(gear);
	}

	public static EquipmentSetup olmLeftHandSetup()
	{
		Item bestWeapon = bestMeleeWeaponFor(Boss.OLM_LEFT_HAND);
		int[] gear = applyWeapon(bestWeapon, bestMeleeGear());
		return toSetup(gear);
	}

	public static EquipmentSetup bestRangedSetup()
	{
		int[] gear = applyWeapon(bestRangedWeapon(), bestRangedGear());
		return toSetup(gear);
	}

	public static int[] applyWeapon(Item weapon, int[] gear)
	{
		if (weapon == null)
		{
			return gear;
		}
		ItemManager im = Static.getItemManager();
		ItemEquipmentStats stats = im.getItemStats(weapon.getId(), false).getEquipment();
		if (stats.isTwoHanded())
		{
			// Two-handed weapons clear the shield slot
			gear[EquipmentInventorySlot.SHIELD.getSlotIdx()] = 0;
		}
		gear[EquipmentInventorySlot.WEAPON.getSlotIdx()] = weapon.getId();
		return gear;
	}

	public static int[] withBestSpecialWeapon()
	{
		Item specialWeapon = findSpecialWeapon();
		if (specialWeapon == null)
		{
			return null;
		}
		return applyWeapon(specialWeapon, bestMeleeGear());
	}

	public static Item findSpecialWeapon()
	{
		List<Item> itemList = carriedWeapons().stream().filter(i -> i.getName().toLowerCase().contains(stringConstants[5]) || i.getName().toLowerCase().contains(stringConstants[6]) || i.getName().toLowerCase().contains(stringConstants[7])).collect(Collectors.toList());

		if (itemList.size() == 0)
		{
			return null;
		}

		return itemList.get(0);
	}

	public static Item findFirstMatchingWeapon()
	{
		ItemManager im = Static.getItemManager();

		List<Item> itemList = carriedWeapons().stream().filter(i -> i.getName().toLowerCase().contains(stringConstants[12])).collect(Collectors.toList());

		if (itemList.size() == 0)
		{
			return null;
		}

		return itemList.get(0);
	}

	public static int[] emptyGear()
	{
		bestRangedGear();
		return new int[0];
	}

	public static int[] bestRangedGear()
	{
		ItemManager im = Static.getItemManager();

		int[] highest = new int[14];
		int[] inventoryItemIds = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
		int[] equipmentItemIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();

		int[] items = mergeIds(inventoryItemIds, equipmentItemIds);

		EquipmentInventorySlot[] slots = EquipmentInventorySlot.values();
		for (EquipmentInventorySlot slot : slots)
		{
			Item item = Equipment.fromSlot(slot);
			highest[slot.getSlotIdx()] = item == null ? 0 : item.getId();
		}

		for (int i : items)
		{
			ItemStats item = im.getItemStats(i, false);

			if (item == null || !item.isEquipable())
			{
				continue;
			}


			int slot = item.getEquipment().getSlot();
			if (highest[slot] == 0)
			{
				highest[slot] = i;
			}

			ItemEquipmentStats current = im.getItemStats(highest[slot], false).getEquipment();
			ItemEquipmentStats stats = item.getEquipment();

			if (current.getRstr() < stats.getRstr())
			{
				highest[slot] = i;
			}
			else if (current.getRstr() == stats.getRstr() && current.getArange() < stats.getArange())
			{
				highest[slot] = i;
			}
		}

		return highest;
	}

	public static int[] bestMeleeGear()
	{
		ItemManager im = Static.getItemManager();


		int[] highest = new int[14];
		int[] inventoryItemIds = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
		int[] equipmentItemIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();

		int[] items = mergeIds(inventoryItemIds, equipmentItemIds);

		EquipmentInventorySlot[] slots = EquipmentInventorySlot.values();
		for (EquipmentInventorySlot slot : slots)
		{
			Item item = Equipment.fromSlot(slot);
			highest[slot.getSlotIdx()] = item == null ? 0 : item.getId();
		}

		for (int i : items)
		{
			ItemStats item = im.getItemStats(i, false);

			if (item != null && item.isEquipable())
			{

				if (item.getEquipment().getSlot() == EquipmentInventorySlot.WEAPON.getSlotIdx())
				{
					continue;
				}

				int slot = item.getEquipment().getSlot();
				if (highest[slot] == 0)
				{
					highest[slot] = i;
					continue;
				}

				ItemEquipmentStats current = im.getItemStats(highest[slot], false).getEquipment();
				ItemEquipmentStats stats = item.getEquipment();

				if (current.getStr() < stats.getStr())
				{
					highest[slot] = i;
				}

			}
		}

		return highest;
	}

	public static int[] bestMagicGear()
	{
		ItemManager im = Static.getItemManager();


		int[] highest = new int[14];
		int[] inventoryItemIds = Inventory.getAll().stream().mapToInt(Item::getId).toArray();
		int[] equipmentItemIds = Equipment.getAll().stream().mapToInt(Item::getId).toArray();
		int[] items = mergeIds(inventoryItemIds, equipmentItemIds);

		EquipmentInventorySlot[] slots = EquipmentInventorySlot.values();
		for (EquipmentInventorySlot slot : slots)
		{
			Item item = Equipment.fromSlot(slot);
			highest[slot.getSlotIdx()] = item == null ? 0 : item.getId();
		}
		for (int i : items)
		{
			ItemStats item = im.getItemStats(i, false);

			if (item == null || !item.isEquipable())
			{
				continue;
			}

			int slot = item.getEquipment().getSlot();
			if (highest[slot] == 0)
			{
				highest[slot] = i;
				continue;
			}

			ItemEquipmentStats current = im.getItemStats(highest[slot], false).getEquipment();
			ItemEquipmentStats stats = item.getEquipment();

			if (current.getMdmg() < stats.getMdmg())
			{
				highest[slot] = i;
			}

			else if (current.getMdmg() == stats.getMdmg() && current.getAmagic() < stats.getAmagic())
			{
				highest[slot] = i;
			}


		}

		return highest;
	}

	public static List<Item> weaponsByStyleAgainst(WeaponStyle style, Boss boss)
	{
		ItemManager im = Static.getItemManager();
		List<Item> weapons = weaponsByStyle(style);
		int bestDps = 0;
		int bestItem = 0;
		for (Item weapon : weapons)
		{
			ItemStats stats = im.getItemStats(weapon.getId(), false);
			ItemEquipmentStats eq = stats.getEquipment();

			if (style == WeaponStyle.MELEE)
			{
			}
		}

		return null;
	}

	public static List<Item> weaponsByStyle(WeaponStyle style)
	{
		ItemManager im = Static.getItemManager();
		return carriedWeapons().stream().filter(i -> WeaponMap.StyleMap.get(i.getId()) == style).collect(Collectors.toList());
	}

	public static List<Item> carriedWeapons()
	{
		ItemManager im = Static.getItemManager();

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);

		List<Item> items = Inventory.getAll().stream().filter(i -> {
			ItemStats stats = im.getItemStats(i.getId(), false);
			return (stats != null && stats.getEquipment() != null && stats.getEquipment().getSlot() == EquipmentInventorySlot.WEAPON.getSlotIdx());
		}).collect(Collectors.toList());

		if (weapon != null)
		{
			items.add(weapon);
		}

		return items;
	}

	public static EquipmentSetup toSetup(int[] gear)
	{
		if (gear == null)
		{
			return null;
		}

		int[] flags = new int[14];
		for (int i = 0; i < gear.length; i++)
		{
			if (gear[i] == 0)
			{
				flags[i] = 0;
			}
			else
			{
				flags[i] = 1;
			}
		}
		return new EquipmentSetup(gear, flags, new String[14]);
	}

	private static int compareStabScores(double x, double y)
	{
		return (x > y ? 1 : (x == y ? 0 : -1));
	}

	private static int compareSlashScores(double x, double y)
	{
		return (x > y ? 1 : (x == y ? 0 : -1));
	}

	private static int compareCrushScores(double x, double y)
	{
		return (x > y ? 1 : (x == y ? 0 : -1));
	}

	private static int compareRangeScores(double x, double y)
	{
		return (x > y ? 1 : (x == y ? 0 : -1));
	}

	private static int compareRangeBossScores(double x, double y)
	{
		return (x > y ? 1 : (x == y ? 0 : -1));
	}

	public static int[] mergeIds(int[] first, int[] second)
	{
		Set<Integer> set = new HashSet<>();

		set.addAll(toIdList(first));
		set.addAll(toIdList(second));

		return set.stream().mapToInt(Integer::intValue).toArray();
	}

	// Utility method to convert int[] to List<Integer>
	private static List<Integer> toIdList(int[] arr)
	{
		List<Integer> list = new ArrayList<>();
		for (int i : arr)
		{
			list.add(i);
		}
		return list;
	}

	private static String[] stringConstants;
	private static int[] intConstants;

	// Indices and sizes used by the string table and its decoders
	private static void initIntConstants() {
		intConstants = new int[15];
		intConstants[0] = 0;
		intConstants[1] = 14;
		intConstants[2] = 1;
		intConstants[3] = 4;
		intConstants[4] = 3;
		intConstants[5] = 5;
		intConstants[6] = 2;
		intConstants[7] = 6;
		intConstants[8] = 7;
		intConstants[9] = 8;
		intConstants[10] = 9;
		intConstants[11] = 10;
		intConstants[12] = 11;
		intConstants[13] = 12;
		intConstants[14] = 13;
	}
	private static void initStringConstants() {
		stringConstants = new String[intConstants[14]];
		stringConstants[intConstants[0]] = decryptDes("", "");
		stringConstants[intConstants[2]] = decryptWithDigest("", "");
		stringConstants[intConstants[6]] = decodeXorString("", "");
		stringConstants[intConstants[4]] = decryptDes("", "");
		stringConstants[intConstants[3]] = decodeXorString("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
		stringConstants[intConstants[7]] = decodeXorString("", "");
		stringConstants[intConstants[8]] = decryptDes("", "");
		stringConstants[intConstants[9]] = decryptWithDigest("", "");
		stringConstants[intConstants[10]] = decryptDes("", "");
		stringConstants[intConstants[11]] = decodeXorString("", "");
		stringConstants[intConstants[12]] = decodeXorString("", "");
		stringConstants[intConstants[13]] = decodeXorString("", "");
	}

	static {
		initIntConstants();
		initStringConstants();
	}

	// Base64-decodes, then XORs with the repeating key
	private static String decodeXorString(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();

		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}

		return String.valueOf(decoded);
	}

	// DES, keyed with the first 8 bytes of the key's digest
	private static String decryptDes(String encrypted, String key)
	{
		try
		{
			byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]);
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[6], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Cipher keyed with the full digest of the key
	private static String decryptWithDigest(String encrypted, String key)
	{
		try
		{
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[6], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
