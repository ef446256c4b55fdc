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
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Trying Olm HEAD", priority = 21000, blocking = true)
public class TryingOlmHead extends ChamberTask
{
	@Inject
	protected TryingOlmHead(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super (plugin, config, client);
	}
	
	@Override
	public boolean executeStep()
	{
		if (isZero(isAboveObject() ? 1 : 0))
		{
			if (isTrue(Prayers.anyActive() ? 1 : 0))
			{
				Prayers.disableAll();

				return intTable[0] != 0;
			}

			return intTable[1] != 0;
		}
		if (isZero(tracker.isProtecting() ? 1 : 0))
		{
			return intTable[1] != 0;
		}

		if (isZero(isNpcBlocking() ? 1 : 0) && !isTrue(handleDeadNpc() ? 1 : 0))
		{
			equipIfNeeded();

			NPC nearest = NPCs.getNearest(npc ->  {
				if (isTrue(npc.getName().equals(stringTable[intTable[3]]) ? 1 : 0))
				{
					String[] actions = new String[intTable[0]];

					actions[intTable[1]] = stringTable[intTable[4]];

					if (isTrue(npc.hasAction(actions) ? 1 : 0))
					{
						return intTable[0] != 0;
					}
				}

				return intTable[1] != 0;
			});

			if (isNull(nearest))
			{
				return intTable[1] != 0;
			}

			List<WorldPoint> safeTiles = getSafePoints();
			System.out.println("" + isAtSafeSpot() + "" + tracker.getAttackTimer() + "" + tracker.getActiveStateSuffix());

			if (isTrue(isAtSafeSpot() ? 1 : 0))
			{
				String areaName = getAreaName(intTable[1] != 0);

				if (!isZero(areaName.equals(stringTable[intTable[1]]) ? 1 : 0) || isTrue(areaName.equals(stringTable[intTable[0]]) ? 1 : 0))
				{
					safeTiles = findPoints(areaName);
				}
			}
			List<WorldPoint> avoidedTiles = new ArrayList<>();

			// Tiles around graphics objects with the matching id are avoided
			for (Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator(); isTrue(iterator.hasNext() ? 1 : 0); )
			{
				GraphicsObject object = iterator.next();

				if (isEqual(object.getId(), intTable[2]))
				{
					avoidedTiles.addAll(WorldPoint.fromLocal(client, object.getLocation()).createWorldArea(intTable[0]).toWorldPointList());
				}
			}
			if (isZero(safeTiles.contains(localPlayer.getWorldLocation()) ? 1 : 0))
			{
				WorldPoint safeTile = safeTiles.stream().filter(tile ->
				{
					if (isTrue(Reachable.isWalkable(tile) ? 1 : 0) && isZero(tracker.getHazardTiles().contains(tile) ? 1 : 0) && isZero(avoidedTiles.contains(tile) ? 1 : 0))
					{
						return intTable[0] != 0;
					}

					return intTable[1] != 0;
				}).min(Comparator.comparingDouble(tile -> tile.distanceTo2DHypotenuse(localPlayer.getWorldLocation()))).orElse(null);

				if (isNotNull(Movement.getDestination()) && isTrue(Movement.getDestination().equals(safeTile) ? 1 : 0))
				{
					WorldPoint nearbyTile = localPlayer.getWorldLocation().createWorldArea(intTable[3]).toWorldPointList().stream().filter(tile -> {
						if (isTrue(Reachable.isWalkable(tile) ? 1 : 0) && isZero(tracker.getHazardTiles().contains(tile) ? 1 : 0) && isZero(avoidedTiles.contains(tile) ? 1 : 0))
						{
							return intTable[0] != 0;
						}

						return intTable[1] != 0;
					}).min(Comparator.comparingDouble(tile -> ((WorldPoint) tile).distanceTo2DHypotenuse(safeTile)).thenComparingDouble(tile -> nearest.getWorldArea().distanceTo((WorldPoint) tile))).orElse(null);

					if (isNotNull(nearbyTile) && !isEqual(nearbyTile.getWorldX(), safeTile.getWorldX()))
					{
						Movement.setDestination(nearbyTile);

						return intTable[0] != 0;
					}

					return intTable[1] != 0;
				}
				Movement.setDestination(safeTile);

				return intTable[0] != 0;
			}
			interactNearestByName();
			""
.length();

			return intTable[0] != 0;
		}

		return intTable[1] != 0;
	}

	@Override
	public List<Prayer> getRequiredPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();
		Prayer prayer = tracker.getPrayer();

		if (isNull(prayer))
		{
			prayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List offensive = Prayers.getOffensive();

		prayers.add(prayer);
		""
.length();
		prayers.addAll(offensive);
		""
.length();

		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return EquipmentLoader.bestRangedSetup();
	}

	private static boolean isLessThan(int value, int other)
	{
		return value < other;
	}

	private static boolean isTrue(int value)
	{
		return value != 0;
	}

	private static boolean isZero(int value)
	{
		return value == 0;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	private static boolean isNotNull(Object value)
	{
		return value != null;
	}

	private static boolean isEqual(int first, int second)
	{
		return first == second ;
	}

	private static String decryptDes(String cipherText, String key)
	{
		try
			{
				SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[6]), "DES");
				Cipher cipher = Cipher.getInstance("DES");

				cipher.init(intTable[3], keySpec);

				return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
			}
		catch (Exception e)
			{
				e.printStackTrace();

				return null;
			}
	}

	private static String decodeXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[1];
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = intTable[1]; isLessThan(i, length); i++)
		{
			char c = chars[i];

			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			""
.length();
			keyIndex++;
			""
.length();
		}

		return String.valueOf(sb);
	}

	private static void initIntTable()
	{
		intTable = new int[7];
		intTable[0] = " ".length();
		intTable[1] = (148 + 179 - 144 + 29 ^ 191 + 123 - 131 + 14) & (0x56 ^ 0x23 ^ (0x3e ^ 0x5a) ^ -" ".length());
		intTable[2] = -(~0x4624 & 0x5e75) & (~0x4008 & 0x5dff);
		intTable[3] = "  ".length();
		intTable[4] = "   ".length();
		intTable[5] = 0x2b ^ 0x2f;
		intTable[6] = "   ".length() ^ (0x7c ^ 0x77);
	}

	private static void initStringTable()
	{
		stringTable = new String[intTable[5]];
		stringTable[intTable[1]] = decryptDes("", "");
		stringTable[intTable[0]] = decodeXor("", "");
		stringTable[intTable[3]] = decodeXor("", "");
		stringTable[intTable[4]] = decodeXor("", "");
	}

	private static int[] intTable;
	private static String[] stringTable;

	static 
		{
			initIntTable();
			initStringTable();
		}
}
