/*
 * Each test lays items with equipment stats and weapon styles in GameWorld, wearing some, then
 * compares EquipmentLoader's picks as 14-slot id arrays from gear(). Inventory order decides the
 * picks that take the first item carried; stat values decide the rest. A fresh example is started
 * before each test and stopped after it.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.squire.cox.example.ChambersExample;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.GameWorld;

/** EquipmentLoader's gear for each room and the four Olm setups, from the items and stats laid in the stand-in. */
class EquipmentLoaderTest
{
	/**
	 * Equipment slot indices used in the gear arrays: head 0, weapon 3, body 4, shield 5, legs 7,
	 * ammo 13.
	 */
	private static final int HEAD = 0, WEAPON = 3, BODY = 4, SHIELD = 5, LEGS = 7, AMMO = 13;
	/**
	 * Item ids, given names for readable assertions. Their stats here come only from what lay and
	 * wear give them.
	 */
	private static final int MAUL = 21003, WHIP = 4151, TRIDENT = 11905, KODAI = 21006, ACB = 11785, DWH = 13576;
	private static final int FACEGUARD = 24271, HAT = 21018, HELM = 11826, BANDOS = 11832, ROBE = 21021, ARMA = 11828;
	private static final int DEFENDER = 22322, ARCANE = 12825, TASSETS = 11834;

	private ChambersExample example;

	@BeforeEach
	void start() throws Exception
	{
		example = new ChambersExample();
		example.start();
	}

	@AfterEach
	void stop() throws Exception
	{
		example.stop();
	}

	private static ItemEquipmentStats.Builder in(int slotIdx)
	{
		// Starts a stats builder for one slot. Callers chain bonuses, and lay builds them.
		return ItemEquipmentStats.builder().slot(slotIdx);
	}

	/** Lays an item in the inventory with its stats (and its weapon style when not null). */
	private static Item lay(int id, WeaponStyle style, ItemEquipmentStats.Builder stats)
	{
		GameWorld.itemStats.put(id, new ItemStats(true, stats.build()));
		if (style != null)
		{
			// Only weapons are given a style; armour is left out of WeaponMap.StyleMap.
			WeaponMap.StyleMap.put(id, style);
		}
		// The item GameWorld creates is named "item <id>" and returned with its inventory slot.
		return GameWorld.addInventory(id, "item " + id, 1);
	}

	private static void wear(int id, WeaponStyle style, ItemEquipmentStats.Builder stats)
	{
		// The item is laid first so its stats and style are registered. It then leaves the
		// inventory and enters the equipment map under the slot its stats name, with its own slot
		// set to match.
		Item item = lay(id, style, stats);
		GameWorld.inventory[item.getSlot()] = null;
		int slot = GameWorld.itemStats.get(id).getEquipment().getSlot();
		item.setSlot(slot);
		GameWorld.equipment.put(slot, item);
	}

	/** Gear by slot: pairs of slot index and item id, every other slot empty. */
	private static int[] gear(int... slotAndId)
	{
		// One entry per equipment slot, 0 for empty. An odd number of arguments reads past the end
		// and throws ArrayIndexOutOfBoundsException.
		int[] gear = new int[14];
		for (int i = 0; i < slotAndId.length; i += 2)
		{
			gear[slotAndId[i]] = slotAndId[i + 1];
		}
		return gear;
	}

	/** A two-handed crush maul first, a 4-tick whip, two magic weapons (the weaker first), a crossbow, a spec hammer, armour for each style. */
	private static void layRaidGear()
	{
		// Laid in this order: the maul is the first weapon carried, and the trident comes before
		// the kodai. Picks that take the first weapon carried therefore land on these two.
		lay(MAUL, WeaponStyle.MELEE, in(WEAPON).isTwoHanded(true).acrush(135).str(147).aspeed(6));
		lay(WHIP, WeaponStyle.MELEE, in(WEAPON).aslash(82).str(82).aspeed(4));
		lay(TRIDENT, WeaponStyle.MAGIC, in(WEAPON).amagic(25).aspeed(4));
		lay(KODAI, WeaponStyle.MAGIC, in(WEAPON).amagic(28).mdmg(15).aspeed(5));
		lay(ACB, WeaponStyle.RANGE, in(WEAPON).arange(100).aspeed(5));
		lay(DWH, WeaponStyle.MELEE, in(WEAPON).acrush(95).str(85).aspeed(6));
		lay(FACEGUARD, null, in(HEAD).str(6));
		lay(HAT, null, in(HEAD).amagic(8).mdmg(2));
		lay(HELM, null, in(HEAD).arange(10));
		lay(BANDOS, null, in(BODY).str(4));
		lay(ROBE, null, in(BODY).amagic(35).mdmg(2));
		lay(ARMA, null, in(BODY).arange(33));
		lay(DEFENDER, null, in(SHIELD).str(8));
		lay(ARCANE, null, in(SHIELD).amagic(20));
		// The tassets are the only worn piece, so every setup keeps them in the legs slot.
		wear(TASSETS, null, in(LEGS).str(2));
	}

	@Test
	void olmHandSetupsAndRoomGearFollowTheStats()
	{
		layRaidGear();
		// left hand: the best 4-tick melee weapon (the stronger maul is 6-tick) with the strongest armour per slot
		assertArrayEquals(gear(HEAD, FACEGUARD, WEAPON, WHIP, BODY, BANDOS, SHIELD, DEFENDER, LEGS, TASSETS),
			EquipmentLoader.olmLeftHandSetup().getIds());
		// right hand: the first magic weapon carried, with magic armour where there is some, worn legs kept
		assertArrayEquals(gear(HEAD, HAT, WEAPON, TRIDENT, BODY, ROBE, SHIELD, ARCANE, LEGS, TASSETS),
			EquipmentLoader.olmRightHandSetup().getIds());
		// Guardians: the first weapon carried (the hidden name matches every one); two-handed, so no shield
		assertArrayEquals(gear(HEAD, FACEGUARD, WEAPON, MAUL, BODY, BANDOS, LEGS, TASSETS),
			EquipmentLoader.gearFor(RoomType.GUARDIANS));
		// ice demon and tightrope: the first weapon carried too (hidden ""), a melee one so with magic armour
		assertArrayEquals(gear(HEAD, HAT, WEAPON, MAUL, BODY, ROBE, LEGS, TASSETS), EquipmentLoader.gearFor(RoomType.ICE_DEMON));
		assertArrayEquals(gear(HEAD, HAT, WEAPON, MAUL, BODY, ROBE, LEGS, TASSETS), EquipmentLoader.gearFor(RoomType.TIGHTROPE));
		// Crabs get null, not an empty gear array.
		assertNull(EquipmentLoader.gearFor(RoomType.CRABS));
	}

	@Test
	void choicesHangingOnHiddenNamesThrowOnceWeaponsAreCarried()
	{
		layRaidGear();
		// the ranged weapon skips every weapon whose name contains the hidden "" and is left null: the ranged gear's own pick stays
		assertEquals(ACB, EquipmentLoader.bestRangedSetup().get(EquipmentInventorySlot.WEAPON));
		// the special weapon, Tekton's crush weapon and the ranged weapon against a boss each test a name
		// against a hidden null (Vasa's ranged branch: no shaman state without NPCs)
		assertThrows(NullPointerException.class, EquipmentLoader::withBestSpecialWeapon);
		for (RoomType room : new RoomType[] {RoomType.TEKTON, RoomType.VASA, RoomType.MUTTADILES, RoomType.VESPULA})
		{
			// The room's name labels which room failed.
			assertThrows(NullPointerException.class, () -> EquipmentLoader.gearFor(room), room.name());
		}
	}

	@Test
	void missingStylesGiveWhatTheCodeGives()
	{
		// nothing carried but worn legs: no special weapon (the setup stays null); the rooms' gear keeps the worn items
		wear(TASSETS, null, in(LEGS).str(2));
		assertNull(EquipmentLoader.withBestSpecialWeapon());
		assertNull(EquipmentLoader.toSetup(EquipmentLoader.withBestSpecialWeapon()));
		for (RoomType room : new RoomType[] {RoomType.GUARDIANS, RoomType.TEKTON, RoomType.ICE_DEMON, RoomType.TIGHTROPE})
		{
			// Even Tekton does not throw here: with no weapon carried, its weapon lookup is never
			// reached.
			assertArrayEquals(gear(LEGS, TASSETS), EquipmentLoader.gearFor(room), room.name());
		}

		// only 6-tick melee weapons and no magic weapon: neither hand has a weapon of its own: the armour stays, magic gear takes the maul as the best item for its slot
		lay(MAUL, WeaponStyle.MELEE, in(WEAPON).isTwoHanded(true).acrush(135).str(147).aspeed(6));
		// The maul is 6-tick, so no melee weapon qualifies for the left hand.
		assertNull(EquipmentLoader.bestMeleeWeaponFor(Boss.OLM_LEFT_HAND));
		assertArrayEquals(gear(LEGS, TASSETS), EquipmentLoader.olmLeftHandSetup().getIds());
		assertArrayEquals(gear(WEAPON, MAUL, LEGS, TASSETS), EquipmentLoader.olmRightHandSetup().getIds());
	}

	@Test
	void bestMeleeWeaponDependsOnTheTargetsDefence()
	{
		Item heavy = lay(1, WeaponStyle.MELEE, in(WEAPON).astab(40).str(120).aspeed(4));
		Item accurate = lay(2, WeaponStyle.MELEE, in(WEAPON).acrush(130).str(70).aspeed(4));
		// the glowing crystal's low defence favours strength, the claw's higher defence accuracy
		assertEquals(heavy, EquipmentLoader.bestMeleeWeaponFor(Boss.VASA_CRYSTAL));
		assertEquals(accurate, EquipmentLoader.bestMeleeWeaponFor(Boss.OLM_LEFT_HAND));
		// expected damage per second: hit chance x max hit / 2 over the attack's seconds (99 Attack and Strength)
		assertEquals(0.4994041, CombatFormulas.successChance(99, 130, 1.0, 1.0, 175, 50), 1e-6);
		assertEquals(23, CombatFormulas.maxHitBase(70, 99, 1.0, 1.0));
		assertEquals(0.4994041 * 23 / 2 / 2.4, CombatFormulas.maxHit(70, 1.0, 130, 1.0, 175, 50, 4), 1e-6);
	}

	@Test
	void magicWeaponIsTheFirstCarriedTheWornOneLast()
	{
		Item kodai = lay(KODAI, WeaponStyle.MAGIC, in(WEAPON).amagic(28).mdmg(15).aspeed(5));
		wear(TRIDENT, WeaponStyle.MAGIC, in(WEAPON).amagic(25).aspeed(4));
		// The kodai is carried and the trident worn, and the carried weapon wins.
		assertEquals(kodai, EquipmentLoader.bestMagicWeaponFor(Boss.OLM_RIGHT_HAND));
		GameWorld.inventory[kodai.getSlot()] = null;
		// With the kodai gone, the worn trident is the only magic weapon left.
		assertEquals(TRIDENT, EquipmentLoader.olmRightHandSetup().get(EquipmentInventorySlot.WEAPON));
	}

	@Test
	void armourPerSlotByStyle()
	{
		wear(HELM, null, in(HEAD).arange(5));
		wear(WHIP, WeaponStyle.MELEE, in(WEAPON).aslash(82).str(82).aspeed(4));
		// Worn: a helm with ranged attack 5, the whip, and ammo 9 with ranged strength 10.
		wear(9, null, in(AMMO).rstr(10));
		lay(FACEGUARD, null, in(HEAD).str(6).arange(-5));
		lay(11, null, in(HEAD).rstr(2).arange(6));
		lay(BANDOS, null, in(BODY).str(4));
		lay(12, null, in(BODY).arange(33));
		lay(13, null, in(BODY).rstr(1).arange(40));
		lay(14, null, in(BODY).amagic(35).mdmg(2));
		lay(15, null, in(BODY).amagic(20).mdmg(1));
		lay(16, null, in(AMMO).rstr(5));
		// The shark has no equipment stats and item 999 has no registered stats; neither appears
		// in any pick.
		GameWorld.itemStats.put(385, new ItemStats(false, null));
		GameWorld.addInventory(385, "Shark", 1);
		GameWorld.addInventory(999, "Stats unknown", 1);

		// melee: strength per slot, the weapon slot left as worn
		assertArrayEquals(gear(HEAD, FACEGUARD, WEAPON, WHIP, BODY, BANDOS, AMMO, 9), EquipmentLoader.bestMeleeGear());
		// ranged: ranged strength, then ranged attack; nothing better keeps the worn item
		assertArrayEquals(gear(HEAD, 11, WEAPON, WHIP, BODY, 13, AMMO, 9), EquipmentLoader.bestRangedGear());
		// magic: magic damage, then magic attack
		assertArrayEquals(gear(HEAD, HELM, WEAPON, WHIP, BODY, 14, AMMO, 9), EquipmentLoader.bestMagicGear());
	}
}
