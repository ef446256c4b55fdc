package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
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

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Drink Overload", priority = 30000)
public class DrinkOverloadTask extends Task
{
	private static String[] strings;

	static
	{
		initStrings();
	}

	public boolean run()
	{
		if (!isNearbyObjectAvailable() && !isRoomBlocked())
			return false;

		Item overload = Inventory.getFirst(item -> item.getName().startsWith(strings[3]));
		if (overload == null)
			return false;

		if (Static.getClient().getVarbitValue(5418) > 0)
			return false;

		if (Combat.getCurrentHealth() <= 50)
			return false;

		overload.interact(strings[0]);
		return true;
	}

	private final SquireChambersConfig config;
	private final SquireChambersPlugin plugin;

	@Inject
	public DrinkOverloadTask(SquireChambersPlugin plugin, SquireChambersConfig config)
	{
		this.plugin = plugin;
		this.config = config;
	}

	private boolean isNearbyObjectAvailable()
	{
		if (!RoomStateHelper.isFirstBitSet())
			return false;

		Player local = Players.getLocal();
		if (RoomStateHelper.getLevelStage() >= 4 && local.getPlane() == 0)
		{
			TileObject tileObject = TileObjects.getNearest(object -> object.getName().contains(strings[1])
					&& object.hasAction(strings[2]));
			if (tileObject == null)
				return false;

			// only when the player is north of the object
			if (local.getWorldY() <= tileObject.getWorldY())
				return false;

			return true;
		}

		return false;
	}

	private boolean isRoomBlocked()
	{
		if (Players.getLocal().getPlane() == 0)
			return false;

		RoomPath roomPath = plugin.getCurrentRoom();
		if (roomPath == null)
			return false;

		List<RoomType> activities = plugin.getRaidLayout().getRooms();
		boolean passedCurrentRoom = false;

		for (int i = 0; i < activities.size(); i++)
		{
			RoomType activity = activities.get(i);
			if (activity == null || activity == RoomType.SCAVENGERS || activity == RoomType.CRABS
					|| activity == RoomType.END || activity == RoomType.START || activity == RoomType.FARMING)
			{
				continue;
			}

			if (activity == RoomType.THIEVING)
				continue;

			// a room after the current one that matches
			if (passedCurrentRoom && plugin.getRaidLayout().isCombatRoom(activity))
			{
				return true;
			}

			if (activity == roomPath.getTemplate())
			{
				passedCurrentRoom = true;
			}
		}

		return false;
	}

	// Base64 input, DES key from the first 8 bytes of the MD5 of the password
	private static String decryptDes(String encoded, String password)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
					.digest(password.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	// Base64 input, Blowfish key from the MD5 of the password
	private static String decryptBlowfish(String encoded, String password)
	{
		try
		{
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("MD5")
					.digest(password.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, key);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static void initStrings()
	{
		strings = new String[4];
		strings[0] = decryptBlowfish("3Vtn+5Ieoas=", "gekDo");
		strings[1] = decryptBlowfish("VVQfY8jTB92c/ZIkp9ce45USjDC+CUgl", "tPcvT");
		strings[2] = decryptDes("GOXvQGHvqHxNge5f/X94rw==", "POROg");
		strings[3] = decryptBlowfish("v/VimYNclR0FoUOUVWyqgQ==", "POcTV");
	}
}
