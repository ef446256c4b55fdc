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
	private RoomPath stall, exit;
	private int targetId = -1;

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

			TileObject l = TileObjects.getNearest(29742);
			if (l == null)
			{
				return false;
			}

			if (localPlayer.isMoving() || localPlayer.isAnimating())
			{
				return false;
			}

			l.interact(stringTable[1]);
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
		if (Reachable.isWalkable(stall.offsetPoint))
		{
			if (Movement.getDestination() != null && Movement.getDestination().equals(exit.destination))
			{
				return false;
			}

			Movement.setDestination(exit.destination);
			return true;
		}

		TileObject s = findStall();
		if (s == null)
		{
			Movement.setDestination(stall.origin.dx(14).dy(14));
			return true;
		}

		if (!localPlayer.isMoving() && !localPlayer.isAnimating())
		{
			s.interact(stringTable[2]);
			return true;
		}

		return false;
	}

	private TileObject findStall()
	{
		return TileObjects.getNearest(t -> t.getName().equals(stringTable[3]) && t.hasAction(stringTable[4]) && stall.contains(t));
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
		stall = plugin.getCurrentRoom();
		targetId = plugin.getRoomIndex();
		exit = plugin.getNextRoom();

		return stall.template == RoomType.THIEVING;
	}

	@Inject
	protected ThievingTask(SquireChambersPlugin cxplugin, SquireChambersConfig config, Client client)
	{
		super(cxplugin, config, client);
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

	private static String decryptDes(String s0, String a)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(a.getBytes(StandardCharsets.UTF_8)), 8),
					"DES");
			Cipher des = Cipher.getInstance("DES");
			des.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(des.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private static String decryptWithDigestKey(String s0, String a)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(a.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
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

	private static String xorDecode(String s0, String s1)
	{
		s0 = new String(Base64.getDecoder().decode(s0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

		StringBuilder sb = new StringBuilder();
		char[] ac = s1.toCharArray();
		int j = 0;

		char[] ac2 = s0.toCharArray();
		int k = ac2.length;
		for (int i0 = 0; i0 < k; ++i0)
		{
			char s = ac2[i0];

			sb.append((char) (s ^ ac[j % ac.length]));

			++j;
		}

		return String.valueOf(sb);
	}
}
