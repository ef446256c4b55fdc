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
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Prep Get Seeds", priority = 21020, blocking = true)
public class PrepGetSeedsTask extends SquireChamberTask
{
	private static String[] strings;
	
	private static int[] ints;
	
	RoomPath currentPath;
	RoomPath previousPath;
	
	@Inject
	protected PrepGetSeedsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}
	
	@Override
	public boolean isReadyToStart()
	{
		if (isIntDifferent(localPlayer.getPlane(), ints[6]))
		{
			return ints[0] != 0;
		}
		
		if (isZero(Inventory.contains(ints[4]) ? 1 : 0))
		{
			return ints[0] != 0;
		}
		
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		previousPath = findPreviousPath();
		currentPath = findCurrentPath();
		return isDifferent(room.roomType, RoomType.FARMING) &&
			   !isSame(room.roomType, RoomType.END) ? ints[0] != 0 : ints[1] != 0;
	}
	
	@Override
	public boolean checkEnabled()
	{
		if (isSame(RoomStateHelper.getPhase(), RoomStatus.REACHED_BOTTOM))
		{
			return ints[0] != 0;
		}
		
		if (isGreaterThan(Inventory.getCount(ints[1] != 0, ints[2]), ints[3]))
		{
			if (isSame(room.roomType, RoomType.FARMING))
			{
				if (toBoolean(Inventory.contains(ints[4]) ? 1 : 0)) {
					Inventory.dropAll(ints[4]);
				}
				return ints[0] != 0;
			}
			else
			{
				if (toBoolean(Reachable.isWalkable(previousPath.exitPoint) ? 1 : 0))
				{
					Movement.setDestination(previousPath.origin.dx(ints[5]).dy(ints[5]));
				}
				else
				{
					TileObject object = findTargetObject();
					
					if (isNull(object))
					{
						Movement.setDestination(currentPath.destination);
					}
					else
					{
						if (isZero(localPlayer.isMoving() ? 1 : 0) &&
							!toBoolean(localPlayer.isAnimating() ? 1 : 0)) {
							object.interact(strings[0]);
						}
					}
				}
			}
		}
		else
		{
			if (isSame(room.roomType, RoomType.FARMING))
			{
				Movement.setDestination(nextRoom.destination);
			}
			else
			{
				TileObject patch = TileObjects.getNearest(tile -> {
					return toBoolean(tile.getName().contains(strings[5]) ? 1 : 0) &&
						   toBoolean(tile.hasAction(strings[6]) ? 1 : 0);
				});

				if (isNotNull(patch) && !isZero(Reachable.isInteractable(patch) ? 1 : 0))
				{
					if (isZero(localPlayer.isMoving() ? 1 : 0) &&
						!toBoolean(localPlayer.isAnimating() ? 1 : 0)) {
						patch.interact(strings[2]);
					}
				}
				else
				{
					TileObject object = findTargetObject();
					
					if (isNull(object))
					{
						Movement.setDestination(currentPath.destination);
					}
					else
					{
						if (isZero(localPlayer.isMoving() ? 1 : 0) &&
							!toBoolean(localPlayer.isAnimating() ? 1 : 0)) {
							object.interact(strings[1]);
						}
					}
				}
			}
		}
		
		return ints[1] != 0;
	}
	
	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(object -> {
			return toBoolean(object.getName().equals(strings[3]) ? 1 : 0) &&
				   toBoolean(object.hasAction(strings[4]) ? 1 : 0) &&
				   toBoolean(room.contains(object) ? 1 : 0);
		});
	}
	
	private RoomPath findCurrentPath()
	{
		List<RoomPath> paths = plugin.getRooms();
		return paths.get(paths.size() - ints[1]);
	}
	
	private RoomPath findPreviousPath()
	{
		List<RoomPath> paths = plugin.getRooms();
		return paths.get(paths.size() - ints[6]);
	}
	
	private static String decryptBlowfish(String encrypted, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
																		 .digest(key.getBytes(StandardCharsets.UTF_8)),
				"Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(ints[6], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
												   .decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private static String decodeXor(String str, String key)
	{
		str = new String(Base64.getDecoder()
							   .decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyCharacters = key.toCharArray();
		int keyIndex = ints[0];
		for (char c : str.toCharArray())
		{
			sb.append((char) (c ^ keyCharacters[keyIndex %
												keyCharacters.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}
	
	private static String decryptDes(String encrypted, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(
				Arrays.copyOf(MessageDigest.getInstance("MD5")
										   .digest(key.getBytes(StandardCharsets.UTF_8)),
					ints[11]
				),
				
				"DES"
			);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[6], secretKeySpec);
			return new String(
				cipher.doFinal(
					Base64.getDecoder()
						  .decode(encrypted.getBytes(StandardCharsets.UTF_8))
				),
				
				StandardCharsets.UTF_8
			);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private static boolean isNull(Object o)
	{
		return o == null;
	}
	
	private static boolean isNotNull(Object o)
	{
		return o != null;
	}
	
	private static boolean isZero(int i)
	{
		return i == 0;
	}
	
	private static boolean isDifferent(Object a, Object b)
	{
		return a != b;
	}
	
	private static boolean isSame(Object a, Object b)
	{
		return a == b;
	}
	
	private static boolean isGreaterThan(int a, int b)
	{
		return a > b;
	}
	
	private static boolean isIntDifferent(int a, int b)
	{
		return a != b;
	}
	
	private static boolean toBoolean(int i)
	{
		return i != 0;
	}
	
	private static void initInts()
	{
		ints = new int[12];
		ints[0] = (0xCF ^ 0x94) & ~(0xE6 ^ 0xBD);
		ints[1] = " ".length();
		ints[2] = ~0xC50 & 0x5DFD;
		ints[3] = 0x87 ^ 0x82;
		ints[4] = -(~0x1594 & 0x55B7) & (~0x2000 & 0x74FF);
		ints[5] = 0xAA ^ 0xA5;
		ints[6] = "  ".length();
		ints[7] = "   ".length();
		ints[8] = 0x30 ^ 0x34;
		ints[9] = 0x1A ^ 0x1C;
		ints[10] = 0xBA ^ 0x87 ^ (0x9F ^ 0xA5);
		ints[11] = 0x1F ^ 0x50 ^ (0x1A ^ 0x5D);
	}
	
	private static void initStrings()
	{
		strings = new String[ints[10]];
		strings[ints[0]] = decryptBlowfish("", "");
		strings[ints[1]] = decodeXor("HSAVCBY=", "XNamd");
		strings[ints[6]] = decodeXor("BiABAg==", "TAjge");
		strings[ints[7]] = decryptBlowfish("", "");
		strings[ints[8]] = decryptBlowfish("", "");
		strings[ints[3]] = decryptDes("+xJtNWssvLg=", "upxNP");
		strings[ints[9]] = decryptDes("AvxHZ+Nx1Is=", "ZJOEI");
	}
	
	static
	{
		initInts();
		initStrings();
	}
}
