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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.CollisionData;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
	name = "Mystics",
	priority = 10000,
	blocking = true,
	register = true
)
public class MysticsTask extends SquireTask {
	private static int[] intTable;
	private List<NpcState> mystics = new ArrayList<>();
	private RoomPath room;
	private RoomPath nextRoom;
	private int roomIndex = -1;
	private boolean waitingForSpawn = false;
	private Set<Integer> seenIndices = new HashSet<>();

	@Inject
	protected MysticsTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client) {
		super(plugin, config, client);
	}


	@Override
	public EquipmentSetup getEquipmentSetup() {
		return null;
	}

	@Override
	public List<Prayer> getPrayers() {
		if (isNull(NPCs.getNearest(npc -> isNonZero(npc.getName().contains(stringTable[intTable[6]]) ? 1 : 0)
			&& isNonZero(npc.hasAction(stringTable[intTable[19]]) ? 1 : 0))))
			return null;

		List<Prayer> prayers = new ArrayList<>();
		List<Prayer> offensive = Prayers.getOffensive();
		prayers.add(Prayer.PROTECT_FROM_MAGIC);
		prayers.addAll(offensive);
		return prayers;
	}

	@Override
	public boolean isReadyToStart() {
		room = plugin.getCurrentRoom();
		roomIndex = plugin.getRoomIndex();
		nextRoom = plugin.getNextRoom();
		if (isSameReference(room.template, RoomType.MYSTICS)) {
			return intTable[2] != 0;
		} else {
			mystics.clear();
			waitingForSpawn = intTable[1] != 0;
			return intTable[1] != 0;
		}
	}

	public boolean canReachAnyPoint(Client client, WorldArea flameArea, WorldArea spot) {
		for (WorldPoint flamePoint : flameArea.toWorldPointList()) {
			if (isNonZero(canReachArea(client, flamePoint.toWorldArea(), spot) ? 1 : 0))
				return intTable[2] != 0;
		}
		return intTable[1] != 0;
	}

	private TileObject findTargetObject() {
		return TileObjects.getNearest(o ->
			isNonZero(o.getName().equals(stringTable[intTable[10]]) ? 1 : 0)
				&& isNonZero(o.hasAction(stringTable[intTable[18]]) ? 1 : 0)
				&& isNonZero(room.contains(o) ? 1 : 0)
		);
	}

	private boolean moveToNextRoom() {
		if (isNonZero(Reachable.isWalkable(room.exitPoint) ? 1 : 0))
		{
			if (isNotNull(Movement.getDestination())
				&& isNonZero(Movement.getDestination().equals(nextRoom.destination) ? 1 : 0))
				return intTable[1] != 0;

			Movement.setDestination(nextRoom.destination);
			return intTable[2] != 0;
		}
		else
		{
			TileObject tunnel = findTargetObject();

			if (isNull(tunnel))
			{
				Movement.setDestination(room.origin.dx(intTable[7]).dy(intTable[7]));
				return intTable[2] != 0;
			}

			if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0))
			{
				tunnel.interact(stringTable[intTable[8]]);
				return intTable[2] != 0;
			}

			return intTable[1] != 0;
		}
	}

	@Override
	public boolean executeStep() {
		updateMystics();

		if (isNonZero(mystics.isEmpty() ? 1 : 0))
			return moveToNextRoom();

		if (isNonZero(waitingForSpawn ? 1 : 0))
		{
			System.out.println(stringTable[intTable[1]]);

			NPC mystic = NPCs.getNearest(npc -> npc.getName().contains(stringTable[intTable[22]]));

			if (isNull(mystic))
				return intTable[1] != 0;

			if (isNotNull(localPlayer.getInteracting())
				&& isNonZero(localPlayer.getInteracting().getName().contains(stringTable[intTable[2]]) ? 1 : 0))
				return intTable[2] != 0;

			mystic.interact(stringTable[intTable[3]]);
			return intTable[2] != 0;
		}

		NpcState targetMystic = mystics.stream()
			.filter(s -> isNotNull(s.getNpc()) && isZero(s.isActive() ? 1 : 0))
			.min(Comparator.comparingInt(s -> localPlayer.getWorldLocation().distanceToPath(client, s.getNpc().getWorldLocation())))
			.orElse(null);

		if (isNull(targetMystic))
		{
			System.out.println(stringTable[intTable[4]]);

			WorldPoint targetSpot = AttackPoint.MYSTICS_SAFESPOT.resolve(room);

			if (isNonZero(localPlayer.getWorldLocation().equals(targetSpot) ? 1 : 0))
			{
				for (int i = intTable[1]; isLess(i, mystics.size()); i++) {
					NpcState mystic = mystics.get(i);
					if (isNotNull(mystic.getNpc()) && isNonZero(mystic.getNpc().isMoving() ? 1 : 0))
						return intTable[2] != 0;
				}

				// Every mystic in the room is tracked once the counts match
				if (isEqual(mystics.size(), NPCs.getAll(npc ->
					isNonZero(npc.getName().contains(stringTable[intTable[21]]) ? 1 : 0)
						&& isNonZero(room.contains(npc) ? 1 : 0)
				).size())) {
					waitingForSpawn = intTable[2] != 0;
				}

				return intTable[2] != 0;
			}
			else
			{
				Movement.setDestination(targetSpot);
				return intTable[2] != 0;
			}
		}

		WorldPoint safeSpot = targetMystic.getNpc().getWorldLocation().createWorldArea(intTable[4]).toWorldPointList().stream()
			.filter(p ->
				isNonZero(Reachable.isWalkable(p) ? 1 : 0)
					&& isAtLeast(targetMystic.getNpc().getWorldArea().distanceTo(p), intTable[3])
					&& isNonZero(canReachAnyPoint(client, targetMystic.getNpc().getWorldArea(), p.toWorldArea()) ? 1 : 0)
			)
			.min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
			.orElse(null);

		if (isNull(safeSpot))
		{
			System.out.println(stringTable[intTable[5]]);
			return intTable[2] != 0;
		}

		Movement.setDestination(safeSpot);
		return intTable[2] != 0;
	}

	private void updateMystics() {
		List<NPC> spawned = NPCs.getAll(npc -> npc.getName().contains(stringTable[intTable[20]]));

		if (isNonZero(spawned.isEmpty() ? 1 : 0))
		{
			moveToNextRoom();
			return;
		}

		for (int i = intTable[1]; isLess(i, spawned.size()); i++) {
			NPC npc = spawned.get(i);

			if (isNull(npc))
				continue;

			NpcState state = new NpcState(npc);
			if (isZero(mystics.contains(state) ? 1 : 0)) {
				mystics.add(state);
				System.out.println("" + npc.getIndex());
			}
		}

		mystics.removeIf(s -> isNull(s.getNpc()));

		for (NpcState state : mystics) {
			if (isNonZero(state.isActive() ? 1 : 0))
				continue;

			Actor interacting = state.getNpc().getInteracting();

			if (isAtMost(state.getNpc().getWorldArea().distanceTo(localPlayer), intTable[6]) && isNotNull(interacting)
				&& isNonZero(interacting.equals(localPlayer) ? 1 : 0)
				&& isNonZero(state.getNpc().isMoving() ? 1 : 0))
			{
				state.setActive(intTable[2] != 0);
			}
		}
	}

	@Subscribe(priority = 1.0f)
	private void onAnimationChanged(AnimationChanged animationChanged)
	{
		Actor actor = animationChanged.getActor();
		if (isNonZero(actor.getName().contains(stringTable[intTable[14]]) ? 1 : 0)) {
			int uid = ((NPC) actor).getIndex();
			for (NpcState state : mystics) {
				if (isEqual(state.getNpc().getIndex(), uid)) {

					if (isEqual(actor.getAnimation(), intTable[15]))
					{
						Player local = Players.getLocal();
						if (isNotNull(local))
						{
							Actor target = local.getInteracting();

							if (isNotNull(target)
								&& isNonZero(target.equals(actor) ? 1 : 0))
								return;

						}

						state.setActive(intTable[1] != 0);
					}

					if (isEqual(actor.getAnimation(), intTable[16])) {
						state.setActive(intTable[2] != 0);
					}


					System.out.println(stringTable[intTable[17]]);
				}
			}
		}
	}

	// Walks the line between both scene tiles and checks the movement flags it crosses
	private static boolean hasLineOfSight(Client client, Tile source, Tile target)
	{
		if (isNotEqual(source.getPlane(), target.getPlane()))
		{
			return intTable[1] != 0;
		}

		CollisionData[] collisionDataList = client.getCollisionMaps();
		if (isNull(collisionDataList))
		{
			return intTable[1] != 0;
		}
		int plane = source.getPlane();
		CollisionData collisionData = collisionDataList[plane];
		int[][] collisionDataFlags = collisionData.getFlags();
		Point p1 = source.getSceneLocation();
		Point p2 = target.getSceneLocation();

		if (isEqual(p1.getX(), p2.getX()) && isEqual(p1.getY(), p2.getY())) {
			return intTable[2] != 0;
		}

		int dx = p2.getX() - p1.getX();
		int dy = p2.getY() - p1.getY();
		int dxAbs = Math.abs(dx);
		int dyAbs = Math.abs(dy);

		int xFlags = intTable[9];
		int yFlags = intTable[9];

		if (isNegative(dx)) {
			xFlags |= intTable[10];
		} else {
			xFlags |= intTable[11];
		}
		if (isNegative(dy)) {
			yFlags |= intTable[3];
		} else {
			yFlags |= intTable[12];
		}

		int increments;
		if (isGreater(dxAbs, dyAbs)) {
			int x = p1.getX();
			int y = p1.getY() << intTable[7];
			increments = (dy << intTable[7]) / dxAbs;
			y += intTable[13];
			if (isNegative(dy)) {
				y--;
			}
			int increment;
			if (isNegative(dx)) {
				increment = intTable[0];
			} else {
				increment = intTable[2];
			}
			while (isNotEqual(x, p2.getX())) {
				int prevTile = y >>> intTable[7];
				x += increment;
				if (isNonZero(collisionDataFlags[x][prevTile] & xFlags)) {
					return intTable[1] != 0;
				}
				y += increments;
				int currTile = y >>> intTable[7];
				if (isNotEqual(currTile, prevTile) && isNonZero(collisionDataFlags[x][currTile] & yFlags)) {
					return intTable[1] != 0;
				}
			}
		} else {
			int x = p1.getX() << intTable[7];
			int y = p1.getY();
			increments = (dx << intTable[7]) / dyAbs;
			x += intTable[13];

			int increment;

			if (isNegative(dx)) {
				x--;
			}
			if (isNegative(dy)) {
				increment = intTable[0];
			} else {
				increment = intTable[2];
			}
			while (isNotEqual(y, p2.getY())) {
				int prevTile = x >>> intTable[7];
				y += increment;
				if (isNonZero(collisionDataFlags[prevTile][y] & yFlags)) {
					return intTable[1] != 0;
				}
				x += increments;
				int currTile = x >>> intTable[7];
				if (isNotEqual(currTile, prevTile) && isNonZero(collisionDataFlags[currTile][y] & xFlags)) {
					return intTable[1] != 0;
				}
			}
		}

		return intTable[2] != 0;
	}

	// Picks the tile of each area closest to the other one and checks the line between them
	public boolean canReachArea(Client client, WorldArea start, WorldArea target) {
		int startX = start.getX();
		int startY = start.getY();
		int startPlane = start.getPlane();
		int startW = start.getWidth();
		int startH = start.getHeight();

		if (isNotEqual(startPlane, target.getPlane()))
			return intTable[1] != 0;

		LocalPoint startLocal = LocalPoint.fromWorld(client, startX, startY);
		LocalPoint targetLocal = LocalPoint.fromWorld(client, target.getX(), target.getY());

		if (isNull(startLocal) || isNull(targetLocal))
			return intTable[1] != 0;

		int startLocalX = startLocal.getSceneX();
		int startLocalY = startLocal.getSceneY();
		int targetLocalX = targetLocal.getSceneX();
		int targetLocalY = targetLocal.getSceneY();

		int startTileX;
		if (isAtMost(targetLocalX, startLocalX)) {
			startTileX = startLocalX;
		} else if (isAtLeast(targetLocalX, startLocalX + startW - intTable[2])) {
			startTileX = startLocalX + startW - intTable[2];
		} else {
			startTileX = targetLocalX;
		}

		int startTileY;
		if (isAtMost(targetLocalY, startLocalY)) {
			startTileY = startLocalY;
		} else if (isAtLeast(targetLocalY, startLocalY + startH - intTable[2])) {
			startTileY = startLocalY + startH - intTable[2];
		} else {
			startTileY = targetLocalY;
		}

		int endTileX;
		if (isAtMost(startLocalX, targetLocalX)) {
			endTileX = targetLocalX;
		} else if (isAtLeast(startLocalX, targetLocalX + target.getWidth() - intTable[2])) {
			endTileX = targetLocalX + target.getWidth() - intTable[2];
		} else {
			endTileX = startLocalX;
		}

		int endTileY;
		if (isAtMost(startLocalY, targetLocalY)) {
			endTileY = targetLocalY;
		} else if (isAtLeast(startLocalY, targetLocalY + target.getHeight() - intTable[2])) {
			endTileY = targetLocalY + target.getHeight() - intTable[2];
		} else {
			endTileY = startLocalY;
		}

		Tile[][][] tiles = client.getScene().getTiles();
		Tile startTile = tiles[startPlane][startTileX][startTileY];
		Tile endTile = tiles[target.getPlane()][endTileX][endTileY];

		if (isNull(startTile) || isNull(endTile))
			return intTable[1] != 0;

		return hasLineOfSight(client, startTile, endTile);
	}

	private static void initIntTable() {
		intTable = new int[24];
		intTable[0] = -1;
		intTable[1] = 0;
		intTable[2] = 1;
		intTable[3] = 2;
		intTable[4] = 3;
		intTable[5] = 4;
		intTable[6] = 10;
		intTable[7] = 16;
		intTable[8] = 5;
		intTable[9] = 2359552;
		intTable[10] = 8;
		intTable[11] = 128;
		intTable[12] = 32;
		intTable[13] = 32768;
		intTable[14] = 6;
		intTable[15] = 5528;
		intTable[16] = 5487;
		intTable[17] = 7;
		intTable[18] = 9;
		intTable[19] = 11;
		intTable[20] = 12;
		intTable[21] = 13;
		intTable[22] = 14;
		intTable[23] = 15;
	}


	static {
		initIntTable();
		initStringTable();
	}

	private static String[] stringTable;

	private static void initStringTable() {
		stringTable = new String[intTable[23]];
		stringTable[intTable[1]] = xorDecodeBase64("", "");
		stringTable[intTable[2]] = desDecryptBase64("", "");
		stringTable[intTable[3]] = desDecryptBase64("", "");
		stringTable[intTable[4]] = desDecryptBase64("", "");
		stringTable[intTable[5]] = desDecryptBase64Keyed("", "");
		stringTable[intTable[8]] = desDecryptBase64("", "");
		stringTable[intTable[14]] = desDecryptBase64("", "");
		stringTable[intTable[17]] = desDecryptBase64("", "");
		stringTable[intTable[10]] = desDecryptBase64Keyed("", "");
		stringTable[intTable[18]] = desDecryptBase64Keyed("", "");
		stringTable[intTable[6]] = xorDecodeBase64("", "");
		stringTable[intTable[19]] = desDecryptBase64("", "");
		stringTable[intTable[20]] = xorDecodeBase64("", "");
		stringTable[intTable[21]] = desDecryptBase64("", "");
		stringTable[intTable[22]] = xorDecodeBase64("", "");
	}

	private static String xorDecodeBase64(String str, String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intTable[1];
		for (char c : str.toCharArray()) {
			sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(sb);
	}

	private static String desDecryptBase64(String str, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String desDecryptBase64Keyed(String str, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isZero(int i) {
		return i == 0;
	}

	private static boolean isNull(Object o) {
		return o == null;
	}

	private static boolean isEqual(int a, int b) {
		return a == b;
	}

	private static boolean isNotEqual(int a, int b) {
		return a != b;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isAtMost(int a, int b) {
		return a <= b;
	}

	private static boolean isAtLeast(int a, int b) {
		return a >= b;
	}

	private static boolean isLess(int a, int b) {
		return a < b;
	}

	private static boolean isGreater(int a, int b) {
		return a > b;
	}

	private static boolean isNegative(int i) {
		return i < 0;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isSameReference(Object a, Object b) {
		return a == b;
	}
}
