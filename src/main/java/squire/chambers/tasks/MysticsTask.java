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
	private static int[] intConstants4;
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
		if (isNull(NPCs.getNearest(npc -> isNonZero(npc.getName().contains(stringConstants4[intConstants4[6]]) ? 1 : 0)
			&& isNonZero(npc.hasAction(stringConstants4[intConstants4[19]]) ? 1 : 0))))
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
			return intConstants4[2] != 0;
		} else {
			mystics.clear();
			waitingForSpawn = intConstants4[1] != 0;
			return intConstants4[1] != 0;
		}
	}

	public boolean canReachAnyPoint(Client client, WorldArea flameArea, WorldArea spot) {
		for (WorldPoint flamePoint : flameArea.toWorldPointList()) {
			if (isNonZero(canReachArea(client, flamePoint.toWorldArea(), spot) ? 1 : 0))
				return intConstants4[2] != 0;
		}
		return intConstants4[1] != 0;
	}

	private TileObject findTargetObject() {
		return TileObjects.getNearest(o ->
			isNonZero(o.getName().equals(stringConstants4[intConstants4[10]]) ? 1 : 0)
				&& isNonZero(o.hasAction(stringConstants4[intConstants4[18]]) ? 1 : 0)
				&& isNonZero(room.contains(o) ? 1 : 0)
		);
	}

	private boolean moveToNextRoom() {
		if (isNonZero(Reachable.isWalkable(room.exitPoint) ? 1 : 0))
		{
			if (isNotNull(Movement.getDestination())
				&& isNonZero(Movement.getDestination().equals(nextRoom.destination) ? 1 : 0))
				return intConstants4[1] != 0;

			Movement.setDestination(nextRoom.destination);
			return intConstants4[2] != 0;
		}
		else
		{
			TileObject tunnel = findTargetObject();

			if (isNull(tunnel))
			{
				Movement.setDestination(room.origin.dx(intConstants4[7]).dy(intConstants4[7]));
				return intConstants4[2] != 0;
			}

			if (isZero(localPlayer.isMoving() ? 1 : 0) && !isNonZero(localPlayer.isAnimating() ? 1 : 0))
			{
				tunnel.interact(stringConstants4[intConstants4[8]]);
				return intConstants4[2] != 0;
			}

			return intConstants4[1] != 0;
		}
	}

	@Override
	public boolean executeStep() {
		updateMystics();

		if (isNonZero(mystics.isEmpty() ? 1 : 0))
			return moveToNextRoom();

		if (isNonZero(waitingForSpawn ? 1 : 0))
		{
			System.out.println(stringConstants4[intConstants4[1]]);

			NPC mystic = NPCs.getNearest(npc -> npc.getName().contains(stringConstants4[intConstants4[22]]));

			if (isNull(mystic))
				return intConstants4[1] != 0;

			if (isNotNull(localPlayer.getInteracting())
				&& isNonZero(localPlayer.getInteracting().getName().contains(stringConstants4[intConstants4[2]]) ? 1 : 0))
				return intConstants4[2] != 0;

			mystic.interact(stringConstants4[intConstants4[3]]);
			return intConstants4[2] != 0;
		}

		NpcState targetMystic = mystics.stream()
			.filter(s -> isNotNull(s.getNpc()) && isZero(s.isActive() ? 1 : 0))
			.min(Comparator.comparingInt(s -> localPlayer.getWorldLocation().distanceToPath(client, s.getNpc().getWorldLocation())))
			.orElse(null);

		if (isNull(targetMystic))
		{
			System.out.println(stringConstants4[intConstants4[4]]);

			WorldPoint targetSpot = AttackPoint.MYSTICS_SAFESPOT.resolve(room);

			if (isNonZero(localPlayer.getWorldLocation().equals(targetSpot) ? 1 : 0))
			{
				for (int i = intConstants4[1]; isLess(i, mystics.size()); i++) {
					NpcState mystic = mystics.get(i);
					if (isNotNull(mystic.getNpc()) && isNonZero(mystic.getNpc().isMoving() ? 1 : 0))
						return intConstants4[2] != 0;
				}

				// Every mystic in the room is tracked once the counts match
				if (isEqual(mystics.size(), NPCs.getAll(npc ->
					isNonZero(npc.getName().contains(stringConstants4[intConstants4[21]]) ? 1 : 0)
						&& isNonZero(room.contains(npc) ? 1 : 0)
				).size())) {
					waitingForSpawn = intConstants4[2] != 0;
				}

				return intConstants4[2] != 0;
			}
			else
			{
				Movement.setDestination(targetSpot);
				return intConstants4[2] != 0;
			}
		}

		WorldPoint safeSpot = targetMystic.getNpc().getWorldLocation().createWorldArea(intConstants4[4]).toWorldPointList().stream()
			.filter(p ->
				isNonZero(Reachable.isWalkable(p) ? 1 : 0)
					&& isAtLeast(targetMystic.getNpc().getWorldArea().distanceTo(p), intConstants4[3])
					&& isNonZero(canReachAnyPoint(client, targetMystic.getNpc().getWorldArea(), p.toWorldArea()) ? 1 : 0)
			)
			.min(Comparator.comparingInt(p -> p.distanceTo(localPlayer)))
			.orElse(null);

		if (isNull(safeSpot))
		{
			System.out.println(stringConstants4[intConstants4[5]]);
			return intConstants4[2] != 0;
		}

		Movement.setDestination(safeSpot);
		return intConstants4[2] != 0;
	}

	private void updateMystics() {
		List<NPC> spawned = NPCs.getAll(npc -> npc.getName().contains(stringConstants4[intConstants4[20]]));

		if (isNonZero(spawned.isEmpty() ? 1 : 0))
		{
			moveToNextRoom();
			return;
		}

		for (int i = intConstants4[1]; isLess(i, spawned.size()); i++) {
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

			if (isAtMost(state.getNpc().getWorldArea().distanceTo(localPlayer), intConstants4[6]) && isNotNull(interacting)
				&& isNonZero(interacting.equals(localPlayer) ? 1 : 0)
				&& isNonZero(state.getNpc().isMoving() ? 1 : 0))
			{
				state.setActive(intConstants4[2] != 0);
			}
		}
	}

	@Subscribe(priority = 1.0f)
	private void onAnimationChanged(AnimationChanged animationChanged)
	{
		Actor actor = animationChanged.getActor();
		if (isNonZero(actor.getName().contains(stringConstants4[intConstants4[14]]) ? 1 : 0)) {
			int uid = ((NPC) actor).getIndex();
			for (NpcState state : mystics) {
				if (isEqual(state.getNpc().getIndex(), uid)) {

					if (isEqual(actor.getAnimation(), intConstants4[15]))
					{
						Player local = Players.getLocal();
						if (isNotNull(local))
						{
							Actor target = local.getInteracting();

							if (isNotNull(target)
								&& isNonZero(target.equals(actor) ? 1 : 0))
								return;

						}

						state.setActive(intConstants4[1] != 0);
					}

					if (isEqual(actor.getAnimation(), intConstants4[16])) {
						state.setActive(intConstants4[2] != 0);
					}


					System.out.println(stringConstants4[intConstants4[17]]);
				}
			}
		}
	}

	// Walks the line between both scene tiles and checks the movement flags it crosses
	private static boolean hasLineOfSight(Client client, Tile source, Tile target)
	{
		if (isNotEqual(source.getPlane(), target.getPlane()))
		{
			return intConstants4[1] != 0;
		}

		CollisionData[] collisionDataList = client.getCollisionMaps();
		if (isNull(collisionDataList))
		{
			return intConstants4[1] != 0;
		}
		int plane = source.getPlane();
		CollisionData collisionData = collisionDataList[plane];
		int[][] collisionDataFlags = collisionData.getFlags();
		Point p1 = source.getSceneLocation();
		Point p2 = target.getSceneLocation();

		if (isEqual(p1.getX(), p2.getX()) && isEqual(p1.getY(), p2.getY())) {
			return intConstants4[2] != 0;
		}

		int dx = p2.getX() - p1.getX();
		int dy = p2.getY() - p1.getY();
		int dxAbs = Math.abs(dx);
		int dyAbs = Math.abs(dy);

		int xFlags = intConstants4[9];
		int yFlags = intConstants4[9];

		if (isNegative(dx)) {
			xFlags |= intConstants4[10];
		} else {
			xFlags |= intConstants4[11];
		}
		if (isNegative(dy)) {
			yFlags |= intConstants4[3];
		} else {
			yFlags |= intConstants4[12];
		}

		int increments;
		if (isGreater(dxAbs, dyAbs)) {
			int x = p1.getX();
			int y = p1.getY() << intConstants4[7];
			increments = (dy << intConstants4[7]) / dxAbs;
			y += intConstants4[13];
			if (isNegative(dy)) {
				y--;
			}
			int increment;
			if (isNegative(dx)) {
				increment = intConstants4[0];
			} else {
				increment = intConstants4[2];
			}
			while (isNotEqual(x, p2.getX())) {
				int prevTile = y >>> intConstants4[7];
				x += increment;
				if (isNonZero(collisionDataFlags[x][prevTile] & xFlags)) {
					return intConstants4[1] != 0;
				}
				y += increments;
				int currTile = y >>> intConstants4[7];
				if (isNotEqual(currTile, prevTile) && isNonZero(collisionDataFlags[x][currTile] & yFlags)) {
					return intConstants4[1] != 0;
				}
			}
		} else {
			int x = p1.getX() << intConstants4[7];
			int y = p1.getY();
			increments = (dx << intConstants4[7]) / dyAbs;
			x += intConstants4[13];

			int increment;

			if (isNegative(dx)) {
				x--;
			}
			if (isNegative(dy)) {
				increment = intConstants4[0];
			} else {
				increment = intConstants4[2];
			}
			while (isNotEqual(y, p2.getY())) {
				int prevTile = x >>> intConstants4[7];
				y += increment;
				if (isNonZero(collisionDataFlags[prevTile][y] & yFlags)) {
					return intConstants4[1] != 0;
				}
				x += increments;
				int currTile = x >>> intConstants4[7];
				if (isNotEqual(currTile, prevTile) && isNonZero(collisionDataFlags[currTile][y] & xFlags)) {
					return intConstants4[1] != 0;
				}
			}
		}

		return intConstants4[2] != 0;
	}

	// Picks the tile of each area closest to the other one and checks the line between them
	public boolean canReachArea(Client client, WorldArea start, WorldArea target) {
		int startX = start.getX();
		int startY = start.getY();
		int startPlane = start.getPlane();
		int startW = start.getWidth();
		int startH = start.getHeight();

		if (isNotEqual(startPlane, target.getPlane()))
			return intConstants4[1] != 0;

		LocalPoint startLocal = LocalPoint.fromWorld(client, startX, startY);
		LocalPoint targetLocal = LocalPoint.fromWorld(client, target.getX(), target.getY());

		if (isNull(startLocal) || isNull(targetLocal))
			return intConstants4[1] != 0;

		int startLocalX = startLocal.getSceneX();
		int startLocalY = startLocal.getSceneY();
		int targetLocalX = targetLocal.getSceneX();
		int targetLocalY = targetLocal.getSceneY();

		int startTileX;
		if (isAtMost(targetLocalX, startLocalX)) {
			startTileX = startLocalX;
		} else if (isAtLeast(targetLocalX, startLocalX + startW - intConstants4[2])) {
			startTileX = startLocalX + startW - intConstants4[2];
		} else {
			startTileX = targetLocalX;
		}

		int startTileY;
		if (isAtMost(targetLocalY, startLocalY)) {
			startTileY = startLocalY;
		} else if (isAtLeast(targetLocalY, startLocalY + startH - intConstants4[2])) {
			startTileY = startLocalY + startH - intConstants4[2];
		} else {
			startTileY = targetLocalY;
		}

		int endTileX;
		if (isAtMost(startLocalX, targetLocalX)) {
			endTileX = targetLocalX;
		} else if (isAtLeast(startLocalX, targetLocalX + target.getWidth() - intConstants4[2])) {
			endTileX = targetLocalX + target.getWidth() - intConstants4[2];
		} else {
			endTileX = startLocalX;
		}

		int endTileY;
		if (isAtMost(startLocalY, targetLocalY)) {
			endTileY = targetLocalY;
		} else if (isAtLeast(startLocalY, targetLocalY + target.getHeight() - intConstants4[2])) {
			endTileY = targetLocalY + target.getHeight() - intConstants4[2];
		} else {
			endTileY = startLocalY;
		}

		Tile[][][] tiles = client.getScene().getTiles();
		Tile startTile = tiles[startPlane][startTileX][startTileY];
		Tile endTile = tiles[target.getPlane()][endTileX][endTileY];

		if (isNull(startTile) || isNull(endTile))
			return intConstants4[1] != 0;

		return hasLineOfSight(client, startTile, endTile);
	}

	private static void initIntConstants4() {
		intConstants4 = new int[24];
		intConstants4[0] = -1;
		intConstants4[1] = 0;
		intConstants4[2] = 1;
		intConstants4[3] = 2;
		intConstants4[4] = 3;
		intConstants4[5] = 4;
		intConstants4[6] = 10;
		intConstants4[7] = 16;
		intConstants4[8] = 5;
		intConstants4[9] = 2359552;
		intConstants4[10] = 8;
		intConstants4[11] = 128;
		intConstants4[12] = 32;
		intConstants4[13] = 32768;
		intConstants4[14] = 6;
		intConstants4[15] = 5528;
		intConstants4[16] = 5487;
		intConstants4[17] = 7;
		intConstants4[18] = 9;
		intConstants4[19] = 11;
		intConstants4[20] = 12;
		intConstants4[21] = 13;
		intConstants4[22] = 14;
		intConstants4[23] = 15;
	}


	static {
		initIntConstants4();
		initStringConstants4();
	}

	private static String[] stringConstants4;

	private static void initStringConstants4() {
		stringConstants4 = new String[intConstants4[23]];
		stringConstants4[intConstants4[1]] = xorDecodeBase64("", "");
		stringConstants4[intConstants4[2]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[3]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[4]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[5]] = desDecryptBase64Keyed("", "");
		stringConstants4[intConstants4[8]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[14]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[17]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[10]] = desDecryptBase64Keyed("", "");
		stringConstants4[intConstants4[18]] = desDecryptBase64Keyed("", "");
		stringConstants4[intConstants4[6]] = xorDecodeBase64("", "");
		stringConstants4[intConstants4[19]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[20]] = xorDecodeBase64("", "");
		stringConstants4[intConstants4[21]] = desDecryptBase64("", "");
		stringConstants4[intConstants4[22]] = xorDecodeBase64("", "");
	}

	private static String xorDecodeBase64(String str, String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants4[1];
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
			cipher.init(intConstants4[3], secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String desDecryptBase64Keyed(String str, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants4[10]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants4[3], secretKey);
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

	private static boolean isEqual(int i, int i1) {
		return i == i1;
	}

	private static boolean isNotEqual(int i, int i1) {
		return i != i1;
	}

	private static boolean isNotNull(Object o) {
		return o != null;
	}

	private static boolean isAtMost(int i, int i1) {
		return i <= i1;
	}

	private static boolean isAtLeast(int i, int i1) {
		return i >= i1;
	}

	private static boolean isLess(int i, int i1) {
		return i < i1;
	}

	private static boolean isGreater(int i, int i1) {
		return i > i1;
	}

	private static boolean isNegative(int i) {
		return i < 0;
	}

	private static boolean isNonZero(int i) {
		return i != 0;
	}

	private static boolean isSameReference(Object o, Object o1) {
		return o == o1;
	}
}
