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
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.http.api.item.ItemStats;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Crabs", priority = 10000, blocking = true, register = true)
public class CrabsTask extends SquireTask
{

	// Encoded string table, filled in the static initializer
	private static final String[] STRINGS = new String[57];
	// Numeric lookup table, filled in the static initializer
	private static final int[] CONSTANTS = new int[61];
	private int roomIndex = CONSTANTS[0];
	private RoomPath chamber;
	private int lastInteractTick = CONSTANTS[0];
	private RoomPath nextRoom;
	List<NpcCount> trackedNpcs = new ArrayList<>();

	@Inject
	protected CrabsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public boolean isReadyToStart()
	{
		chamber = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();

		if (!same(chamber.template, RoomType.CRABS))
		{
			return CONSTANTS[2] != 0;
		} else
		{
			return CONSTANTS[1] != 0;
		}
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public List<Prayer> getPrayers()
	{
		if (isNull(NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[58]]))))
		{
			return null;
		}
		return List.of(Prayer.PROTECT_FROM_MELEE);
	}

	@Override
	public boolean executeStep()
	{
		if (nonNull(NPCs.getNearest(npc -> npc.getName().contains(STRINGS[CONSTANTS[59]]))))
		{
			if (nonZero(fetchItem() ? 1 : 0))
			{
				return CONSTANTS[1] != 0;
			} else
			{
				pruneStaleNpcs();
				repositionCrabs();
				return CONSTANTS[1] != 0;
			}
		} else
		{
			return moveOrInteract();
		}
	}

	private boolean moveOrInteract()
	{
		if (nonZero(Reachable.isWalkable(chamber.exitPoint) ? 1 : 0))
		{
			if (nonNull(Movement.getDestination()) && nonZero(Movement.getDestination().equals(nextRoom.destination) ? 1 : 0))
			{
				return CONSTANTS[2] != 0;
			} else
			{
				Movement.setDestination(nextRoom.destination);
				return CONSTANTS[1] != 0;
			}
		} else
		{
			TileObject object = findTargetObject();
			if (nonNull(object))
			{
				if (isZero(localPlayer.isMoving() ? 1 : 0) && !nonZero(localPlayer.isAnimating() ? 1 : 0))
				{
					object.interact(STRINGS[CONSTANTS[2]]);
					return CONSTANTS[1] != 0;
				} else
				{
					return CONSTANTS[2] != 0;
				}
			} else
			{
				return CONSTANTS[2] != 0;
			}
		}
	}

	private boolean fetchItem()
	{

		if (!nonZero(Inventory.contains(CONSTANTS[3]) ? 1 : 0))
		{
			Item inventoryItem = Inventory.getFirst(item -> item.getName().startsWith(STRINGS[CONSTANTS[55]]));
			Item equippedItem = Equipment.getFirst(item -> item.getName().startsWith(STRINGS[CONSTANTS[54]]));

			if (!nonNull(inventoryItem) && !nonNull(equippedItem))
			{
				if (nonZero(Inventory.isFull() ? 1 : 0))
				{
					plugin.handleFullInventory();
					return CONSTANTS[1] != 0;
				} else
				{
					TileObject nearest = TileObjects.getNearest(object -> nonZero(object.getName().contains(STRINGS[CONSTANTS[52]]) ? 1 : 0) && nonZero(object.hasAction(STRINGS[CONSTANTS[53]]) ? 1 : 0));
					if (isNull(nearest))
					{
						return CONSTANTS[2] != 0;
					} else
					{
						nearest.interact(STRINGS[CONSTANTS[1]]);
						return CONSTANTS[1] != 0;
					}
				}
			} else
			{
				return CONSTANTS[2] != 0;
			}
		} else
		{
			return CONSTANTS[2] != 0;
		}
	}

	private void repositionCrabs()
	{
		WorldPoint baseTile1 = AttackPoint.CRABS_BASE_1.resolve(chamber);
		WorldPoint baseTile2 = AttackPoint.CRABS_BASE_2.resolve(chamber);
		WorldPoint movableTile1 = AttackPoint.CRABS_MOVABLE_1.resolve(chamber);
		WorldPoint movableTile2 = AttackPoint.CRABS_MOVABLE_2.resolve(chamber);
		WorldPoint movableTile3 = AttackPoint.CRABS_MOVABLE_3.resolve(chamber);
		WorldPoint movableTile4 = AttackPoint.CRABS_MOVABLE_4.resolve(chamber);
		if (same(chamber.direction, Direction.TEMPLATE_WEST))
		{
			String action = STRINGS[CONSTANTS[24]];
			WorldPoint[] targets = new WorldPoint[]{baseTile1, baseTile2, movableTile1};
			if (isZero(approachTarget(action, targets) ? 1 : 0))
			{
				return;
			}

			action = STRINGS[CONSTANTS[25]];
			targets = new WorldPoint[]{baseTile1, baseTile2, movableTile2};
			if (isZero(approachTarget(action, targets) ? 1 : 0))
			{
				return;
			}

			action = STRINGS[CONSTANTS[26]];
			targets = new WorldPoint[]{baseTile1, baseTile2, movableTile3};
			if (isZero(approachTarget(action, targets) ? 1 : 0))
			{
				return;
			}

			action = STRINGS[CONSTANTS[27]];
			targets = new WorldPoint[]{baseTile1, baseTile2, movableTile4};
			if (isZero(approachTarget(action, targets) ? 1 : 0))
			{
				return;
			}
		}

		if (same(chamber.direction, Direction.TEMPLATE_EAST))
		{
			WorldPoint singleTile = AttackPoint.CRABS_SINGLE.resolve(chamber);
			String action = STRINGS[CONSTANTS[28]];
			WorldPoint[] targets = new WorldPoint[]{singleTile};
			if (isZero(approachTarget(action, targets) ? 1 : 0))
			{
				if (nonZero(localPlayer.isMoving() ? 1 : 0))
				{
					return;
				}

				List<WorldPoint> path = buildPath(singleTile);
				if (nonNull(NPCs.getNearest(npc -> nonZero(path.contains(npc.getWorldLocation()) ? 1 : 0) && isZero(npc.isMoving() ? 1 : 0) && isZero(npc.getWorldLocation().equals(singleTile) ? 1 : 0))))
				{
					Movement.setDestination(singleTile.createWorldArea(CONSTANTS[7]).toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(singleTile))).orElse(null));
				}

				return;
			}

			action = STRINGS[CONSTANTS[29]];
			WorldPoint[] baseTargets = new WorldPoint[]{baseTile1, baseTile2, movableTile1};
			if (isZero(approachTarget(action, baseTargets) ? 1 : 0))
			{
				return;
			}

			action = STRINGS[CONSTANTS[30]];
			baseTargets = new WorldPoint[]{baseTile1, baseTile2, movableTile2};
			if (isZero(approachTarget(action, baseTargets) ? 1 : 0))
			{
				return;
			}

			WorldPoint doubleTile1 = AttackPoint.CRABS_DOUBLE_1.resolve(chamber);
			WorldPoint doubleTile2 = AttackPoint.CRABS_DOUBLE_2.resolve(chamber);
			action = STRINGS[CONSTANTS[31]];
			targets = new WorldPoint[]{doubleTile1, doubleTile2};
			if (isZero(approachTarget(action, targets) ? 1 : 0))
			{
				return;
			}
		}

	}

	private boolean approachTarget(String name, WorldPoint... points)
	{

		TileObject targetObject = TileObjects.getNearest(object -> nonZero(object.getName().contains(name) ? 1 : 0) && nonZero(object.getName().contains(STRINGS[CONSTANTS[18]]) ? 1 : 0));
		if (isNull(targetObject))
		{
			return CONSTANTS[1] != 0;
		} else
		{
			WorldPoint point = new WorldPoint(CONSTANTS[2], CONSTANTS[2], CONSTANTS[2]);
			if (isZero(points.length))
			{
				return CONSTANTS[2] != 0;
			} else
			{
				for (int i = CONSTANTS[2]; lessThan(i, points.length); ++i)
				{
					point = points[i];
					WorldPoint finalPoint = point;
					List<NPC> allNpcs = NPCs.getAll(npc -> nonZero(npc.getName().contains(STRINGS[CONSTANTS[48]]) ? 1 : 0) && nonZero(npc.getWorldLocation().equals(finalPoint) ? 1 : 0));
					if (greater(allNpcs.size(), CONSTANTS[1]))
					{
						WorldArea area = point.createWorldArea(CONSTANTS[7]);
						WorldPoint farthest = area.toWorldPointList().stream().filter(Reachable::isWalkable).max(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(finalPoint))).orElse(null);
						Movement.setDestination(farthest);
						return CONSTANTS[2] != 0;
					}

					NPC occupant;
					if (nonZero(allNpcs.isEmpty() ? 1 : 0))
					{
						occupant = null;
					} else
					{
						occupant = allNpcs.get(CONSTANTS[2]);
					}

					// Every point but the last must already hold a tracked crab
					if (!equalInts(i, points.length - CONSTANTS[1]))
					{
						if (isZero(isAlreadyTracked(occupant) ? 1 : 0))
						{
							walkAlongPath(point, CONSTANTS[1] != 0, Arrays.copyOfRange(points, CONSTANTS[2], i + CONSTANTS[1]));
							return CONSTANTS[2] != 0;
						}
						continue;
					}

					NPC nearest = NPCs.getNearest(npc -> nonZero(npc.getName().contains(STRINGS[CONSTANTS[47]]) ? 1 : 0) && nonZero(npc.getWorldLocation().equals(finalPoint) ? 1 : 0));
					if (nonZero(matchesNpcAction(name, nearest) ? 1 : 0))
					{
						handleAction(name);
						nearest.interact(STRINGS[CONSTANTS[32]]);
						sleep(CONSTANTS[1]);
						return CONSTANTS[2] != 0;
					}

					walkAlongPath(point, CONSTANTS[2] != 0, points);
					return CONSTANTS[2] != 0;
				}

				return CONSTANTS[2] != 0;
			}
		}
	}

	private void handleAction(String action)
	{
		int index = CONSTANTS[0];
		switch (action.hashCode())
		{
			case -1801391991:
				if (nonZero(action.equals(STRINGS[CONSTANTS[41]]) ? 1 : 0))
				{
					index = CONSTANTS[2];
				}
				break;
			case -1650372460:
				if (nonZero(action.equals(STRINGS[CONSTANTS[44]]) ? 1 : 0))
				{
					index = CONSTANTS[6];
				}
				break;
			case 2115395:
				if (nonZero(action.equals(STRINGS[CONSTANTS[42]]) ? 1 : 0))
				{
					index = CONSTANTS[1];
				}
				break;
			case 64266207:
				if (nonZero(action.equals(STRINGS[CONSTANTS[43]]) ? 1 : 0))
				{
					index = CONSTANTS[5];
				}
		}

		switch (index)
		{
			case 0:
				equipRangedGear();
				break;
			case 1:
				equipMagicWeapon();
				break;
			case 2:
				break;
			case 3:
				equipMeleeWeapon();
				break;
		}

	}

	private void walkAlongPath(WorldPoint tile, boolean shouldUse, WorldPoint... points)
	{

		System.out.println(Arrays.toString(points));
		List<WorldPoint> path = buildPath(points);
		NPC blocker = NPCs.getNearest(tile, npc -> nonZero(npc.getName().contains(STRINGS[CONSTANTS[50]]) ? 1 : 0) && nonNull(npc.getInteracting()) && nonZero(npc.getInteracting().equals(localPlayer) ? 1 : 0) && isZero(isAlreadyTracked(npc) ? 1 : 0));
		if (isNull(blocker))
		{
			attackTarget();
		} else
		{
			WorldPoint destination = pickStepTile(tile, blocker, path);
			if (nonZero(shouldUse ? 1 : 0) && nonZero(blocker.getWorldLocation().equals(tile) ? 1 : 0) && isZero(compareFloats(localPlayer.getWorldLocation().distanceTo2DHypotenuse(tile), 1.0F)))
			{
				useItemOnNpc(blocker);
			} else
			{
				if (nonZero(blocker.isMoving() ? 1 : 0))
				{
					if (lessThan(blocker.distanceTo(localPlayer), CONSTANTS[6]))
					{
						return;
					}
				}
				Movement.setDestination(destination);
			}
		}
	}

	private WorldPoint pickStepTile(WorldPoint point, NPC npc, List<WorldPoint> path)
	{
		return point.createWorldArea(CONSTANTS[1]).toWorldPointList().stream().filter(tile -> nonZero(Reachable.isWalkable(tile) ? 1 : 0) && isZero(tile.equals(point) ? 1 : 0) && isZero(path.contains(tile) ? 1 : 0)).min(Comparator.comparingDouble(o -> point.distanceTo2DHypotenuse((WorldPoint) o)).thenComparingDouble(o -> -npc.distanceTo((WorldPoint) o))).orElse(null);
	}

	private void attackTarget()
	{

		NPC crab = NPCs.getNearest(npc -> nonZero(npc.getName().contains(STRINGS[CONSTANTS[51]]) ? 1 : 0) && isZero(isAlreadyTracked(npc) ? 1 : 0));
		equipMeleeWeapon();
		if (isNull(crab) || nonNull(crab.getInteracting()))
		{
			return;
		} else
		{
			if (lessThan(client.getTickCount() - lastInteractTick, CONSTANTS[4]))
			{
				return;
			}

			crab.interact(STRINGS[CONSTANTS[5]]);
			lastInteractTick = client.getTickCount();
		}
	}

	private void useItemOnNpc(NPC npc)
	{
		Item item = Inventory.getFirst(candidate -> candidate.getName().startsWith(STRINGS[CONSTANTS[49]]));
		if (nonNull(item))
		{
			item.interact(STRINGS[CONSTANTS[7]]);
		}

		npc.interact(STRINGS[CONSTANTS[4]]);
	}

	private boolean isAlreadyTracked(NPC npc)
	{
		if (isNull(npc))
		{
			System.out.println(STRINGS[CONSTANTS[6]]);
			return CONSTANTS[2] != 0;
		} else
		{
			for (int i = CONSTANTS[2]; lessThan(i, trackedNpcs.size()); ++i)
			{
				NpcCount entry = trackedNpcs.get(i);
				if (nonNull(entry))
				{
					if (isNull(entry.getNpc()))
					{
						continue;
					}

					if (!isZero(entry.getNpc().equals(npc) ? 1 : 0) || nonZero(npc.getWorldLocation().equals(entry.getNpc().getWorldLocation()) ? 1 : 0))
					{
						return CONSTANTS[1] != 0;
					}
				}
			}

			return CONSTANTS[2] != 0;
		}
	}

	private int getRangedCape()
	{
		return EquipmentLoader.bestRangedSetup().get(EquipmentInventorySlot.CAPE);
	}

	private int getRangedWeapon()
	{
		return EquipmentLoader.bestRangedSetup().get(EquipmentInventorySlot.WEAPON);
	}

	private int getMeleeWeapon()
	{
		return EquipmentLoader.olmLeftHandSetup().get(EquipmentInventorySlot.WEAPON);
	}

	private int getMagicWeapon()
	{
		return EquipmentLoader.olmRightHandSetup().get(EquipmentInventorySlot.WEAPON);
	}

	private void equipRangedGear()
	{

		int capeId = getRangedCape();
		if (isZero(Equipment.contains(capeId) ? 1 : 0))
		{
			Item cape = Inventory.getFirst(capeId);
			if (nonNull(cape))
			{
				cape.interact(STRINGS[CONSTANTS[10]], STRINGS[CONSTANTS[11]], STRINGS[CONSTANTS[12]]);
			}
		}

		int weaponId = getRangedWeapon();
		if (nonZero(Equipment.contains(weaponId) ? 1 : 0))
		{
			return;
		}

		Item weapon = Inventory.getFirst(weaponId);
		if (isNull(weapon))
		{
		} else
		{
			ItemStats itemStats = Static.getItemManager().getItemStats(weaponId, CONSTANTS[2] != 0);
			boolean twoHanded = itemStats.getEquipment().isTwoHanded();
			if (nonZero(Inventory.isFull() ? 1 : 0) && nonZero(twoHanded ? 1 : 0))
			{
				plugin.handleFullInventory();
			} else
			{
				weapon.interact(STRINGS[CONSTANTS[13]], STRINGS[CONSTANTS[14]]);
			}
		}
	}

	private void equipMagicWeapon()
	{
		int weaponId = getMagicWeapon();
		if (nonZero(Equipment.contains(weaponId) ? 1 : 0))
		{
			return;
		}

		Item weapon = Inventory.getFirst(weaponId);
		if (isNull(weapon))
		{
			return;
		}

		weapon.interact(STRINGS[CONSTANTS[15]], STRINGS[CONSTANTS[16]], STRINGS[CONSTANTS[17]]);
	}

	private void equipMeleeWeapon()
	{
		int weaponId = getMeleeWeapon();
		if (nonZero(Equipment.contains(weaponId) ? 1 : 0))
		{
			return;
		}

		Item weapon = Inventory.getFirst(weaponId);
		if (isNull(weapon))
		{
			return;
		}

		weapon.interact(STRINGS[CONSTANTS[8]], STRINGS[CONSTANTS[9]]);
	}

	@Subscribe
	private void onGraphicChanged(GraphicChanged changed)
	{
		Actor actor = changed.getActor();
		if (nonZero(actor.getName().contains(STRINGS[CONSTANTS[21]]) ? 1 : 0) && equalInts(actor.getGraphic(), CONSTANTS[22]))
		{
			trackNpc((NPC) actor);
			System.out.println(STRINGS[CONSTANTS[23]]);
			return;
		}
	}

	private void trackNpc(NPC npc)
	{

		int i;
		for (i = CONSTANTS[2]; lessThan(i, trackedNpcs.size()); ++i)
		{
			NPC trackedNpc = trackedNpcs.get(i).getNpc();
			if (!isNull(trackedNpc))
			{
				if (same(trackedNpc, npc))
				{
					break;
				}
			}
		}

		if (greaterOrEqual(i, trackedNpcs.size()))
		{
			trackedNpcs.add(new NpcCount(npc, client.getTickCount()));
			System.out.println(STRINGS[CONSTANTS[19]]);
		} else
		{
			trackedNpcs.get(i).setCount(client.getTickCount());
			System.out.println(STRINGS[CONSTANTS[20]]);
		}
	}

	private boolean pruneStaleNpcs()
	{
		int i = CONSTANTS[2];

		while (true)
		{
			if (lessThan(i, trackedNpcs.size()))
			{
				NpcCount entry = trackedNpcs.get(i);
				if (nonNull(entry))
				{
					if (nonNull(entry.getNpc()))
					{
						int ticksSince = client.getTickCount() - entry.getCount();
						if (greater(ticksSince, CONSTANTS[18]))
						{
							trackedNpcs.clear();
							return CONSTANTS[1] != 0;
						}
					}
				}

				++i;
				continue;
			}

			return CONSTANTS[2] != 0;
		}
	}

	private boolean matchesNpcAction(String action, NPC npc)
	{
		if (isNull(npc))
		{
			System.out.println(STRINGS[CONSTANTS[33]]);
			return CONSTANTS[2] != 0;
		} else
		{
			int index = CONSTANTS[0];
			switch (action.hashCode())
			{
				case -1801391991:
					if (nonZero(action.equals(STRINGS[CONSTANTS[34]]) ? 1 : 0))
					{
						index = CONSTANTS[2];
					}
					break;
				case -1650372460:
					if (nonZero(action.equals(STRINGS[CONSTANTS[37]]) ? 1 : 0))
					{
						index = CONSTANTS[6];
					}
					break;
				case 2115395:
					if (nonZero(action.equals(STRINGS[CONSTANTS[35]]) ? 1 : 0))
					{
						index = CONSTANTS[1];
					}
					break;
				case 64266207:
					if (nonZero(action.equals(STRINGS[CONSTANTS[36]]) ? 1 : 0))
					{
						index = CONSTANTS[5];
					}
					break;
			}

			switch (index)
			{
				case 0:
					return isZero(npc.getName().contains(STRINGS[CONSTANTS[38]]) ? 1 : 0);
				case 1:
					return isZero(npc.getName().contains(STRINGS[CONSTANTS[39]]) ? 1 : 0);
				case 2:
					return CONSTANTS[2] != 0;
				case 3:
					return isZero(npc.getName().contains(STRINGS[CONSTANTS[40]]) ? 1 : 0);
				default:
					System.out.println("" + action);
					return CONSTANTS[2] != 0;
			}
		}
	}

	private List<WorldPoint> buildPath(WorldPoint... points)
	{
		List<WorldPoint> segment = new ArrayList<>();
		TileObject rockObj = TileObjects.getNearest(object -> object.getName().contains(STRINGS[CONSTANTS[46]]));
		if (isNull(rockObj))
		{
			System.out.println(STRINGS[CONSTANTS[45]]);
			return segment;
		} else
		{
			WorldPoint rockCenter = rockObj.getWorldArea().getCenter();
			List<WorldPoint> fullPath = new ArrayList<>();
			WorldPoint prevEnd = new WorldPoint(CONSTANTS[2], CONSTANTS[2], CONSTANTS[2]);

			for (int i = CONSTANTS[2]; lessThan(i, points.length); ++i)
			{
				System.out.println("" + prevEnd + "" + points[i]);
				WorldPoint start = isZero(i) ? rockCenter : prevEnd;
				List<WorldPoint> line = buildLine(start, points[i]);
				fullPath.addAll(line);
				prevEnd = line.stream().max(Comparator.comparingDouble(point -> point.distanceTo2DHypotenuse(rockCenter))).orElse(start);
			}

			return fullPath;
		}
	}

	private List<WorldPoint> buildLine(WorldPoint start, WorldPoint end)
	{
		List<WorldPoint> path = new ArrayList<>();
		if (equalInts(start.getWorldX(), end.getWorldX()))
		{
			int length = Math.abs(end.getWorldY() - start.getWorldY());
			if (greater(end.getWorldY(), start.getWorldY()))
			{
				WorldArea area = new WorldArea(start, CONSTANTS[1], length);
				path = area.toWorldPointList();
			} else
			{
				WorldArea area = new WorldArea(end, CONSTANTS[1], length);
				path = area.toWorldPointList();
			}
		}

		if (equalInts(start.getWorldY(), end.getWorldY()))
		{
			int length = Math.abs(end.getWorldX() - start.getWorldX());
			if (greater(end.getWorldX(), start.getWorldX()))
			{
				WorldArea area = new WorldArea(start, length, CONSTANTS[1]);
				path = area.toWorldPointList();
			} else
			{
				WorldArea area = new WorldArea(end, length, CONSTANTS[1]);
				path = area.toWorldPointList();
			}
		}

		path.remove(end);
		return path;
	}

	private TileObject findTargetObject()
	{
		return TileObjects.getNearest(object -> nonZero(object.getName().equals(STRINGS[CONSTANTS[56]]) ? 1 : 0) && nonZero(object.hasAction(STRINGS[CONSTANTS[57]]) ? 1 : 0) && nonZero(chamber.contains(object) ? 1 : 0));
	}

	private static boolean equalInts(int a, int b)
	{
		return a == b;
	}

	private static boolean isZero(int val)
	{
		return val == 0;
	}

	private static boolean isNull(Object obj)
	{
		return obj == null;
	}

	private static boolean nonZero(int val)
	{
		return val != 0;
	}

	private static int compareFloats(float a, float b)
	{
		return a > b ? 1 : a == b ? 0 : -1;
	}

	private static boolean nonNull(Object obj)
	{
		return obj != null;
	}

	private static boolean same(Object a, Object b)
	{
		return a == b;
	}

	private static boolean lessThan(int a, int b)
	{
		return a < b;
	}

	private static boolean greaterOrEqual(int a, int b)
	{
		return a >= b;
	}

	private static boolean greater(int a, int b)
	{
		return a > b;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), CONSTANTS[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(CONSTANTS[5], keySpec);
			byte[] encrypted = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(CONSTANTS[5], keySpec);
			byte[] encrypted = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			byte[] decrypted = cipher.doFinal(encrypted);
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decodeXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = CONSTANTS[2];
		char[] chars = data.toCharArray();
		int length = chars.length;

		for (int i = CONSTANTS[2]; lessThan(i, length); ++i)
		{
			char c = chars[i];
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			++keyIndex;
		}

		return String.valueOf(builder);
	}

	static
	{
		{
			CONSTANTS[0] = -1;
			CONSTANTS[1] = 1;
			CONSTANTS[2] = 0;
			CONSTANTS[3] = 2347;
			CONSTANTS[4] = 5;
			CONSTANTS[5] = 2;
			CONSTANTS[6] = 3;
			CONSTANTS[7] = 4;
			CONSTANTS[8] = 6;
			CONSTANTS[9] = 7;
			CONSTANTS[10] = 8;
			CONSTANTS[11] = 9;
			CONSTANTS[12] = 10;
			CONSTANTS[13] = 11;
			CONSTANTS[14] = 12;
			CONSTANTS[15] = 13;
			CONSTANTS[16] = 14;
			CONSTANTS[17] = 15;
			CONSTANTS[18] = 45;
			CONSTANTS[19] = 16;
			CONSTANTS[20] = 17;
			CONSTANTS[21] = 18;
			CONSTANTS[22] = 245;
			CONSTANTS[23] = 19;
			CONSTANTS[24] = 20;
			CONSTANTS[25] = 21;
			CONSTANTS[26] = 22;
			CONSTANTS[27] = 23;
			CONSTANTS[28] = 24;
			CONSTANTS[29] = 25;
			CONSTANTS[30] = 26;
			CONSTANTS[31] = 27;
			CONSTANTS[32] = 28;
			CONSTANTS[33] = 29;
			CONSTANTS[34] = 30;
			CONSTANTS[35] = 31;
			CONSTANTS[36] = 32;
			CONSTANTS[37] = 33;
			CONSTANTS[38] = 34;
			CONSTANTS[39] = 35;
			CONSTANTS[40] = 36;
			CONSTANTS[41] = 37;
			CONSTANTS[42] = 38;
			CONSTANTS[43] = 39;
			CONSTANTS[44] = 40;
			CONSTANTS[45] = 41;
			CONSTANTS[46] = 42;
			CONSTANTS[47] = 43;
			CONSTANTS[48] = 44;
			CONSTANTS[49] = 46;
			CONSTANTS[50] = 47;
			CONSTANTS[51] = 48;
			CONSTANTS[52] = 49;
			CONSTANTS[53] = 50;
			CONSTANTS[54] = 51;
			CONSTANTS[55] = 52;
			CONSTANTS[56] = 53;
			CONSTANTS[57] = 54;
			CONSTANTS[58] = 55;
			CONSTANTS[59] = 56;
			CONSTANTS[60] = 57;
		}
		{
			STRINGS[CONSTANTS[2]] = decryptDes("", "");
			STRINGS[CONSTANTS[1]] = decodeXor("", "");
			STRINGS[CONSTANTS[5]] = decodeXor("", "");
			STRINGS[CONSTANTS[6]] = decryptCipher("", "");
			STRINGS[CONSTANTS[7]] = decodeXor("", "");
			STRINGS[CONSTANTS[4]] = decodeXor("", "");
			STRINGS[CONSTANTS[8]] = decryptCipher("", "");
			STRINGS[CONSTANTS[9]] = decryptCipher("", "");
			STRINGS[CONSTANTS[10]] = decodeXor("", "");
			STRINGS[CONSTANTS[11]] = decryptCipher("", "");
			STRINGS[CONSTANTS[12]] = decryptDes("", "");
			STRINGS[CONSTANTS[13]] = decryptDes("", "");
			STRINGS[CONSTANTS[14]] = decryptDes("", "");
			STRINGS[CONSTANTS[15]] = decryptCipher("", "");
			STRINGS[CONSTANTS[16]] = decryptCipher("", "");
			STRINGS[CONSTANTS[17]] = decryptCipher("", "");
			STRINGS[CONSTANTS[19]] = decryptCipher("", "");
			STRINGS[CONSTANTS[20]] = decryptCipher("", "");
			STRINGS[CONSTANTS[21]] = decryptDes("", "");
			STRINGS[CONSTANTS[23]] = decryptCipher("", "");
			STRINGS[CONSTANTS[24]] = decodeXor("", "");
			STRINGS[CONSTANTS[25]] = decryptDes("", "");
			STRINGS[CONSTANTS[26]] = decodeXor("", "");
			STRINGS[CONSTANTS[27]] = decryptDes("", "");
			STRINGS[CONSTANTS[28]] = decodeXor("", "");
			STRINGS[CONSTANTS[29]] = decodeXor("", "");
			STRINGS[CONSTANTS[30]] = decodeXor("", "");
			STRINGS[CONSTANTS[31]] = decryptDes("", "");
			STRINGS[CONSTANTS[32]] = decryptDes("", "");
			STRINGS[CONSTANTS[33]] = decodeXor("", "");
			STRINGS[CONSTANTS[34]] = decryptCipher("", "");
			STRINGS[CONSTANTS[35]] = decryptCipher("", "");
			STRINGS[CONSTANTS[36]] = decodeXor("", "");
			STRINGS[CONSTANTS[37]] = decryptDes("", "");
			STRINGS[CONSTANTS[38]] = decryptDes("", "");
			STRINGS[CONSTANTS[39]] = decryptCipher("", "");
			STRINGS[CONSTANTS[40]] = decryptDes("", "");
			STRINGS[CONSTANTS[41]] = decryptCipher("", "");
			STRINGS[CONSTANTS[42]] = decryptCipher("", "");
			STRINGS[CONSTANTS[43]] = decryptCipher("", "");
			STRINGS[CONSTANTS[44]] = decryptDes("", "");
			STRINGS[CONSTANTS[45]] = decryptCipher("", "");
			STRINGS[CONSTANTS[46]] = decryptCipher("", "");
			STRINGS[CONSTANTS[47]] = decryptCipher("", "");
			STRINGS[CONSTANTS[48]] = decryptCipher("", "");
			STRINGS[CONSTANTS[18]] = decodeXor("", "");
			STRINGS[CONSTANTS[49]] = decryptCipher("", "");
			STRINGS[CONSTANTS[50]] = decodeXor("", "");
			STRINGS[CONSTANTS[51]] = decryptCipher("", "");
			STRINGS[CONSTANTS[52]] = decryptCipher("", "");
			STRINGS[CONSTANTS[53]] = decodeXor("", "");
			STRINGS[CONSTANTS[54]] = decodeXor("", "");
			STRINGS[CONSTANTS[55]] = decodeXor("", "");
			STRINGS[CONSTANTS[56]] = decodeXor("", "");
			STRINGS[CONSTANTS[57]] = decodeXor("", "");
			STRINGS[CONSTANTS[58]] = decryptCipher("", "");
			STRINGS[CONSTANTS[59]] = decodeXor("", "");
		}
	}
}
