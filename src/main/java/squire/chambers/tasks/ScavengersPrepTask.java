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
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Scavangers (Prep)", priority = 10000, blocking = true)
public class ScavengersPrepTask extends SquireTask
{
	private static String[] labels;

	private RoomPath targetRoom;
	private int roomIndex = constants[0];
	private RoomPath currentRoom;
	private static int[] constants;

	static
	{
		initConstants();
		initLabels();
	}

	private static String decryptAes(String ciphertext, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String ciphertext, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[7], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return null;
		}
	}

	private static void initLabels()
	{
		labels = new String[constants[13]];
		labels[constants[2]] = decryptXor("", "");
		labels[constants[1]] = decryptXor("", "");
		labels[constants[7]] = decryptXor("", "");
		labels[constants[9]] = decryptDes("", "");
		labels[constants[6]] = decryptDes("", "");
		labels[constants[10]] = decryptXor("", "");
		labels[constants[11]] = decryptXor("", "");
		labels[constants[12]] = decryptAes("", "");
	}

	private static boolean isAtLeast(int left, int right)
	{
		return left >= right;
	}

	private static boolean isSameObject(Object left, Object right)
	{
		return left == right;
	}

	private static void initConstants()
	{
		constants = new int[14];
		constants[0] = -" ".length();
		constants[1] = " ".length();
		constants[2] = (0x65 ^ 0x2A) & ~(0x60 ^ 0x2F);
		constants[3] = ~0x650 & 0x57FF;
		constants[4] = 0x68 ^ 0x12 ^ (0xD5 ^ 0xBF);
		constants[5] = -(~0x7124 & 0x7D76) & (~0x2200 & 0x7FFF);
		constants[6] = 0x79 ^ 0x1A ^ (0xEC ^ 0x8B);
		constants[7] = "  ".length();
		constants[8] = 0xD2 ^ 0xA7 ^ 68 + 67 - 34 + 26;
		constants[9] = "   ".length();
		constants[10] = 0xE5 ^ 0xA6 ^ (0x34 ^ 0x72);
		constants[11] = 0x44 ^ 0x26 ^ (0x68 ^ 0xC);
		constants[12] = 0x84 ^ 0xC6 ^ (0xC1 ^ 0x84);
		constants[13] = 0x59 ^ 0x51;
	}

	private static boolean isNotEqual(int left, int right)
	{
		return left != right;
	}

	@Override
	public boolean isReadyToStart()
	{
		if (isNotEqual(localPlayer.getPlane(), constants[7]))
		{
			return constants[2] != 0;
		}
		currentRoom = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		targetRoom = plugin.getNextRoom();
		int result;
		if (isSameObject(currentRoom.template, RoomType.SCAVENGERS))
		{
			result = constants[1];
			"".length();
			if (((145 + 48 - 166 + 126 ^ 135 + 163 - 192 + 81) & (6 ^ 0x10 ^ (0x14 ^ 0x20) ^ -" ".length())) > " ".length())
			{
				return ((0xD3 ^ 0xAB ^ (0xC4 ^ 0xB3)) & (0x4F ^ 0x2B ^ (0x27 ^ 0x4C) ^ -" ".length()) & 1) != 0;
			}
		}
		else
		{
			result = constants[2];
		}
		return (result & 1) != 0;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		String[] names = new String[constants[1]];
		names[constants[2]] = labels[constants[12]];
		NPC npc = NPCs.getNearest(names);
		if (isNull(npc))
		{
			return null;
		}
		if (isLessThan(localPlayer.distanceTo(npc), constants[10]))
		{
			return List.of(Prayer.PROTECT_FROM_MELEE);
		}
		return null;
	}

	private static boolean isEqual(int left, int right)
	{
		return left == right;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return EquipmentLoader.olmLeftHandSetup();
	}

	private static boolean isNotNull(Object object)
	{
		return object != null;
	}

	private static boolean isTrue(int value)
	{
		return value != 0;
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder stringBuilder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = constants[2];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = constants[2];
		while (isLessThan(index, length))
		{
			char c = chars[index];
			stringBuilder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			"".length();
			++keyIndex;
			++index;
			"".length();
			if ("   ".length() != 0) continue;
			return null;
		}
		return String.valueOf(stringBuilder);
	}

	private static boolean isNull(Object object)
	{
		return object == null;
	}

	private static boolean isLessThan(int left, int right)
	{
		return left < right;
	}

	@Inject
	protected ScavengersPrepTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean executeStep()
	{
		if (isTrue(interactWithNearestObject(currentRoom) ? 1 : 0))
		{
			return constants[1] != 0;
		}
		int stacks = constants[1];
		int[] itemIds = new int[constants[1]];
		itemIds[constants[2]] = constants[3];
		if (isAtLeast(Inventory.getCount(stacks != 0, itemIds), constants[4]))
		{
			int otherStacks = constants[1];
			int[] otherItemIds = new int[constants[1]];
			otherItemIds[constants[2]] = constants[5];
			if (isAtLeast(Inventory.getCount(otherStacks != 0, otherItemIds), constants[6]))
			{
				if (isTrue(Reachable.isWalkable(currentRoom.exitPoint) ? 1 : 0))
				{
					Movement.setDestination(targetRoom.destination);
					return constants[1] != 0;
				}
				if (isTrue(Reachable.isWalkable(currentRoom.destination) ? 1 : 0))
				{
					Movement.setDestination(currentRoom.exitPoint);
					System.out.println(labels[constants[2]]);
					return constants[1] != 0;
				}
				return constants[2] != 0;
			}
		}
		if (isTrue(Inventory.isFull() ? 1 : 0))
		{
			plugin.handleFullInventory();
			"".length();
			return constants[1] != 0;
		}
		TileItem tileItem = TileItems.getNearest((TileItem item) -> {
			int result;
			if (isTrue(currentRoom.contains(item) ? 1 : 0) && (!isNotEqual(item.getId(), constants[3]) || isEqual(item.getId(), constants[5])))
			{
				result = constants[1];
				"".length();
				if (-" ".length() != -" ".length())
				{
					return ((14 + 12 - -116 + 1 ^ 164 + 70 - 143 + 99) & (131 + 78 - 98 + 32 ^ 107 + 9 - 109 + 183 ^ -" ".length()) & 1) != 0;
				}
			}
			else
			{
				result = constants[2];
			}
			return (result & 1) != 0;
		});
		if (isNotNull(tileItem))
		{
			if (isTrue(localPlayer.isMoving() ? 1 : 0))
			{
				return constants[2] != 0;
			}
			tileItem.interact(labels[constants[1]]);
			return constants[1] != 0;
		}
		String[] names = new String[constants[1]];
		names[constants[2]] = labels[constants[7]];
		NPC npc = NPCs.getNearest(names);
		if (isNull(npc))
		{
			WorldPoint center = currentRoom.bounds.getCenter();
			if (isLessThan(center.distanceTo(localPlayer), constants[8]))
			{
				return constants[2] != 0;
			}
			System.out.println(labels[constants[9]]);
			Movement.setDestination(center);
			return constants[1] != 0;
		}
		if (isNotNull(localPlayer.getInteracting()) && isTrue(localPlayer.getInteracting().getName().contains(labels[constants[6]]) ? 1 : 0))
		{
			return constants[2] != 0;
		}
		npc.interact(labels[constants[10]]);
		System.out.println(labels[constants[11]]);
		return constants[1] != 0;
	}
}
