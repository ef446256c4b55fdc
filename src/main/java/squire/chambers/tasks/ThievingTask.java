package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Thieving", priority = 10000, blocking = true)
public class ThievingTask extends SquireTask
{
	private RoomPath room, nextRoom;
	private int roomIndex = -1;

	@Override
	public boolean executeStep()
	{
		NPC npc = NPCs.getNearest(n -> n.getName().contains(stringTable[7]) && (n.getAnimation() == 7497 || n.getId() == 7603));

		if (npc != null)
		{
			return walkToTarget();
		}

		// Items still to gather; lower Thieving levels need more
		int needed = 30 - plugin.getGrubCount() + (100 - Skills.getLevel(Skill.THIEVING)) / 10;
		if (needed <= 0)
		{
			walkToTarget();
			return true;
		}
		int count = Inventory.getCount(true, 20885);
		if (count < needed && !(count > 22))
		{
			if (Inventory.isFull() && !Inventory.contains(20885))
			{
				plugin.handleFullInventory();
				return true;
			}

			TileObject source = TileObjects.getNearest(29742);
			if (source == null)
			{
				return false;
			}

			if (localPlayer.isMoving() || localPlayer.isAnimating())
			{
				return false;
			}

			source.interact(stringTable[1]);
			return true;
		}

		TileObject obj = TileObjects.getNearest(o -> o.getName().contains(stringTable[5]) && o.hasAction(stringTable[6]));
		if (obj == null)
		{
			return false;
		}

		if (localPlayer.isMoving() || localPlayer.isAnimating())
		{
			return false;
		}

		obj.interact(stringTable[0]);
		return true;
	}

	private boolean walkToTarget()
	{
		if (Reachable.isWalkable(room.exitPoint))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(nextRoom.destination))
			{
				return false;
			}

			Movement.setDestination(nextRoom.destination);
			return true;
		}

		TileObject stall = findStall();
		if (stall == null)
		{
			Movement.setDestination(room.origin.dx(14).dy(14));
			return true;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			stall.interact(stringTable[2]);
			return true;
		}

		return false;
	}

	private TileObject findStall()
	{
		return TileObjects.getNearest(t -> t.getName().equals(stringTable[3]) && t.hasAction(stringTable[4]) && room.contains(t));
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		return null;
	}

	@Override
	public boolean isReadyToStart()
	{
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		return room.template == RoomType.THIEVING;
	}

	@Inject
	protected ThievingTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
		this.secondaryIndex = 29742;
		primaryIndex = 7603;
	}

	private final int primaryIndex;

	private final int secondaryIndex;

	private static String[] stringTable;

	static
	{
		initStringTable();
	}

	private static String decryptDes(String encrypted, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8),
					"DES");
			Cipher des = Cipher.getInstance("DES");
			des.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(des.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptWithDigestKey(String encrypted, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static void initStringTable()
	{
		stringTable = new String[8];
		stringTable[0] = decryptWithDigestKey("", "");
		stringTable[1] = xorDecode("", "");
		stringTable[2] = decryptWithDigestKey("", "");
		stringTable[3] = xorDecode("", "");
		stringTable[4] = decryptDes("", "");
		stringTable[5] = xorDecode("", "");
		stringTable[6] = xorDecode("", "");
		stringTable[7] = decryptWithDigestKey("", "");
	}

	private static String xorDecode(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;

		char[] chars = encoded.toCharArray();
		int length = chars.length;
		for (int i = 0; i < length; ++i)
		{
			char c = chars[i];

			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));

			++keyIndex;
		}

		return String.valueOf(sb);
	}
}
