/*
 * Runs one raid room, step by step. isReadyToStart stores the current room, the next room and the
 * room index from the plugin, and it returns true only for a VESPULA room. Each executeStep then
 * does one of two things. If no matching NPC is left in the room, it loots and then moves on.
 * Otherwise it handles a blocker, uses an inventory item, sets the attack style, and then either
 * attacks or walks to the room's attack point. lastAttackTick links the steps across ticks.
 * getPrayers and getEquipmentSetup supply the prayers and gear for this room.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Vespula",
        priority = 10000,
        blocking = true
)
public class VespulaTask extends SquireTask
{
	/**
	 * Holds the tick when the player last stood on the attack point. Its start value of -1 makes
	 * the window check in executeStep fail except in the first ticks.
	 */
	private int lastAttackTick = -1;
	private int roomIndex = -1, spareCounter = 5_417;
	/**
	 * Only isReadyToStart sets these. The other methods read room without a null check, so
	 * isReadyToStart must run first.
	 */
	private RoomPath room, nextRoom;

	@Inject
	protected VespulaTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean executeStep()
	{
		// Both searches are limited to room.contains, so NPCs outside the current room are
		// ignored.
		NPC otherNpc = NPCs.getNearest(a -> a.getName().contains(decryptDesBlank("", ""))
				&& room.contains(a));

		NPC target = NPCs.getNearest(a -> a.getName().contains(decryptDes("", "")) && room.contains(a));

		// With neither NPC present, the room counts as cleared: pick up loot first, and only then
		// leave.
		if (target == null && otherNpc == null)
		{
			if (lootItem()) return true;

			return moveOrInteract();
		}

		// The blocker is only handled within one tile of the room destination. If handleBlocker
		// returns false, the step carries on.
		if (localPlayer.distanceTo(room.destination) <= 1 && handleBlocker()) return true;

		takeItem();

		ensureAttackStyle();

		// This opens a short window after reaching the attack point. With the last tick at 100,
		// tick 102 gives 2 and attacks directly, while tick 103 gives 3 and falls through to
		// repositioning. With zero prayer points the step also falls through.
		if ((client.getTickCount() - lastAttackTick) <= 2)
		{
			if (Prayers.getPoints() > 0)
			{
				if (target == null)
				{
					return false;
				}

				target.interact(decryptDesBlank("", ""));
				return true;
			}
		}

		WorldPoint attackPoint = AttackPoint.VESPULA_ATTACK_POINT.resolve(room);

		// Recording the tick here opens the attack window for the next two ticks.
		if (localPlayer.getWorldLocation().equals(attackPoint))
		{
			System.out.println(decryptDesBlank("", ""));
			lastAttackTick = client.getTickCount();
			return true;
		}

		// The destination is set again on each step until the player arrives.
		Movement.setDestination(attackPoint);
		return true;
	}

	/**
	 * Does nothing until the full setup is worn. It then switches to FOURTH only if an equipped
	 * item's lowercased name contains one of the two decoded names.
	 */
	public void ensureAttackStyle()
	{
		if (!getEquipmentSetup().isFullyEquipped()) return;

		if (Combat.getAttackStyle() != Combat.AttackStyle.FOURTH)
		{
			if (Equipment.contains(f ->
					f.getName().toLowerCase().contains(decryptDes("", ""))
							|| f.getName().toLowerCase().contains(xorDecode("", ""))))
				Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
		}
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		// Builds a new setup on each call from the gear loaded for VESPULA.
		return EquipmentLoader.toSetup(EquipmentLoader.gearFor(RoomType.VESPULA));
	}

	/**
	 * A false result (full inventory or no reachable loot in the room) lets executeStep go on to
	 * moveOrInteract.
	 */
	private boolean lootItem()
	{
		if (Inventory.isFull()) return false;

		TileItem loot = TileItems.getNearest(i ->
				i.getName().startsWith(xorDecode("", "")) && room.contains(i) && Reachable.isInteractable(i)
				);

		if (!Inventory.contains(i -> i.getName().startsWith(decryptDesBlank("", ""))))
		{
			loot = TileItems.getNearest(i ->
					i.getName().startsWith(xorDecode("", "")) && room.contains(i) && Reachable.isInteractable(i)
					);
		}

		if (loot == null) return false;

		loot.interact(decryptDes("", ""));
		return true;
	}

	/**
	 * Uses the first matching inventory item, but only while varbit 5_417 reads zero or less.
	 * executeStep ignores the result.
	 */
	private boolean takeItem()
	{
		Item item = Inventory.getFirst(f ->
				f.getName().startsWith(decryptDesBlank("", "")));

		if (item == null) return false;

		int varb = Static.getClient().getVarbitValue(5_417);

		if (varb > 0) return false;

		item.interact(decryptDes("", ""));
		return true;
	}

	/**
	 * Requires an exact name match plus the given action, inside the room.
	 */
	private TileObject findInteractable()
	{
		return TileObjects.getNearest(a -> a.getName().equals(decryptDes("", "")) && a.hasAction(decryptDes("", ""))
				&& room.contains(a));
	}

	/**
	 * Unlike the other searches, this one is not limited to the room. If a matching dialog already
	 * shows options, it picks an option rather than clicking the object again. A true result ends
	 * the step.
	 */
	private boolean handleBlocker()
	{
		TileObject blocker = TileObjects.getNearest(t -> t.getName().toLowerCase().contains(decryptDes("", ""))
				&& t.hasAction(decryptDesBlank("", "")));
		if (blocker == null)
		{
			System.out.println(decryptDes("", ""));
			return false;
		}

		if (Dialog.isViewingOptions() && Dialog.getName().contains(decryptDes("", "")))
		{
			Dialog.chooseOption(decryptDesBlank("", ""));
			return true;
		}

		blocker.interact(decryptDesBlank("", ""));


		return true;
	}

	/**
	 * A false result means the player is already heading to the next room, or is busy. This keeps
	 * the same destination or interaction from being sent again.
	 */
	private boolean moveOrInteract()
	{
		if (Reachable.isWalkable(room.exitPoint))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.destination)) return false;

			Movement.setDestination(nextRoom.destination);

			return true;
		}

		TileObject object = findInteractable();

		if (object == null)
		{
			// With no object found, the player walks 16 tiles along each axis from the room
			// origin.
			Movement.setDestination(room.origin.dx(16).dy(16));

			return true;
		}

		// The player interacts only while idle, so a walk or animation already in progress is not
		// interrupted.
		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			object.interact(xorDecode("", ""));

			return true;
		}

		return false;
	}

	/**
	 * Returns null when no matching NPC is nearby or the player is within one tile of the
	 * destination. Otherwise it returns Redemption followed by the offensive prayers.
	 */
	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		NPC npc = NPCs.getNearest(f -> f.getName().contains(decryptDesBlank("", "")));

		if (npc == null) return null;

		if (localPlayer.distanceTo(room.destination) <= 1) return null;

		List<Prayer> offense = Prayers.getOffensive();

		prayers.add(Prayer.REDEMPTION);
		prayers.addAll(offense);

		return prayers;
	}

	@Override
	public boolean isReadyToStart()
	{
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		return room.template == RoomType.VESPULA;
	}

	// DES decryption with a key taken from the first 8 bytes of the hashed secret
	private static String decryptDes(String encryptedText, String secretKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] key = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));
			// SHA-style digests are longer than 8 bytes, so the extra bytes are dropped.
			key = Arrays.copyOf(key, 8);
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDesBlank(String encryptedText, String secretKey) {
		try {
			MessageDigest digest = MessageDigest.getInstance("");
			// Unlike decryptDes, the whole digest becomes the key with no truncation. Failures
			// also yield null.
			SecretKeySpec secretKeySpec = new SecretKeySpec(digest.digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] encryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
			return new String(decryptedBytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encoded, String key) {
		// XOR decode
		byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
		encoded = new String(decodedBytes, StandardCharsets.UTF_8);

		StringBuilder decryptedMessage = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int i = 0;
		for (char c : encoded.toCharArray()) {
			// The key repeats in a cycle. A 3-char key over 5 chars uses key positions 0, 1, 2, 0,
			// 1.
			decryptedMessage.append((char) (c ^ keyChars[i++ % keyChars.length]));
		}
		return String.valueOf(decryptedMessage);
	}

}
