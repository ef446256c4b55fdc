package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drink Stamina", priority = 30000)
public class DrinkStaminaTask extends Task
{
	private final SquireChambersPlugin plugin;
	boolean flag = false;
	int count = 0;

	@Inject
	public DrinkStaminaTask(SquireChambersPlugin plugin)
	{
		this.plugin = plugin;
	}

	@Override
	public boolean run()
	{
		if (this.isStaminaObjectNearby())
			return false;

		if (Movement.getRunEnergy() < 30 && !Movement.isStaminaBoosted()
				|| Movement.getRunEnergy() < 10)
		{
			drinkStamina();
			return true;
		}

		return false;
	}

	protected boolean drinkStamina()
	{
		Item stamina = Inventory.getFirst(item -> item.getName().startsWith(strings[3])
				&& item.hasAction(strings[4]));

		if (stamina == null)
			return false;

		stamina.interact(strings[0]);
		sleep(2);
		return true;
	}

	private boolean isStaminaObjectNearby()
	{
		RoomPath roomPath = plugin.getCurrentRoom();
		if (roomPath == null || !roomPath.contains(Players.getLocal()))
			return false;

		TileObject tileObject = TileObjects.getNearest(object -> object.getName()
			.equals(strings[1])
			&& object.hasAction(strings[2])
			&& roomPath.contains(object));

		return tileObject != null;
	}

	private static String[] strings;

	static
	{
		initStrings();
	}

	private static void initStrings()
	{
		strings = new String[5];
		strings[0] = decryptBlowfish("9TV0/uZYk6c=", "oQygG");
		strings[1] = decryptDes("", "");
		strings[2] = decryptDes("", "");
		strings[3] = decryptDes("", "");
		strings[4] = decryptBlowfish("Mfw557ZuFvU=", "PcgUv");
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
}
