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
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating food", priority = 30000)
public class EatFoodTask extends Task
{
    int eatCount = 0;
	private final SquireChambersPlugin plugin;
	private final CooldownTracker cooldownTracker;
	boolean paused = false;

	@Inject
	public EatFoodTask(SquireChambersPlugin plugin)
	{
		this.cooldownTracker = plugin.getCooldownTracker();
		this.plugin = plugin;
	}

	protected boolean eatFood()
	{
		Item food = Inventory.getFirst(item ->
			item.getName().startsWith(getString(12))
				&& item.hasAction(getString(13)));

		// Fall back to the second kind of food.
		if (isNull(food))
		{
			food = Inventory.getFirst(item ->
				item.getName().startsWith(getString(10))
					&& item.hasAction(getString(11)));
		}

		if (isNull(food))
		{
			return false;
		}

		food.interact(getString(0));

		sleep(3);

		return true;
	}

	protected boolean eatBackupFood()
	{
		Item food = Inventory.getFirst(item ->
			(item.getName().startsWith(getString(3))
				|| item.getName().startsWith(getString(8)))
				&& item.hasAction(getString(9)));

		if (isNull(food))
		{
			return false;
		}

		food.interact(getString(2));

		sleep(3);

		return true;
	}

    private boolean isBossInReach()
    {
        if (!RoomStateHelper.isFirstBitSet())
        {
            return false;
        }

        Player local = Players.getLocal();
        // Only on the lowest plane, and only while north of the nearest matching object
        if (RoomStateHelper.getLevelStage() >= 4 && local.getPlane() == 0)
        {
            TileObject boss = TileObjects.getNearest(x -> x.getName().contains(getString(1)) && x.hasAction(getString(4)));
            if (isNull(boss))
            {
                return false;
            }

            if (local.getWorldY() <= boss.getWorldY())
            {
                return false;
            }

            return true;
        }


        return false;
    }

	@Override
	public boolean run()
	{
        int threshold =getHealthThreshold();
        if (isBossInReach() && hasAttackBoost() && Combat.getCurrentHealth() > threshold && Combat.getHealthPercent() < 95.0d && cooldownTracker.getRemainingTicks() < 3 && cooldownTracker.getValue() > 1)
        {
            eatFood();
            return true;
        }

		if (hasAttackBoost() && eatCount >= 3)
		{
			paused = false;
		}

		if (Combat.getCurrentHealth() < threshold)
		{
			if (!paused)
			{
				eatCount = 0;
			}
			paused = true;
		}

		if (!paused)
		{
			return false;
		}

		if (eatCount < 3)
		{
			eatFood();
			eatCount++;
		}
		else
		{
			eatBackupFood();
		}

		return true;
	}

	protected boolean hasAttackBoost()
	{
		return Skills.getBoostedLevel(Skill.ATTACK) + 5 >= Skills.getLevel(Skill.ATTACK);
	}

	private int getHealthThreshold()
	{
        RoomPath path = plugin.getCurrentRoom();
        if (isNull(path) || !path.contains(Players.getLocal()))
        {
            return 50;
        }

        RoomType room = path.getTemplate();

        if (room == RoomType.VASA && NPCs.getNearest( x -> x.getName().contains(getString(7))) != null)
        {
            return 20;
        }

        if (room == RoomType.VESPULA)
        {
            return 0;
        }

		return 50;
	}

    private static String getString(int index)
    {
        return stringConstants[intConstants[index]];
    }

    private static boolean isNegative(int n)
    {
        return n < 0;
    }
    private static boolean isGreater(int n, int n2)
    {
        return n > n2;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isLess(int n, int n2)
    {
        return n < n2;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static boolean isAtLeast(int n, int n2)
    {
        return n >= n2;
    }

    private static boolean isAtMost(int n, int n2)
    {
        return n <= n2;
    }

    private static int compareDoubles(double a, double b)
    {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean isSameRef(Object o, Object o2)
    {
        return o == o2;
    }

    static
    {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants()
    {
        intConstants = new int[15];
        EatFoodTask.intConstants[0] = 0;
        EatFoodTask.intConstants[1] = 3;
        EatFoodTask.intConstants[2] = 1;
        EatFoodTask.intConstants[3] = 5;
        EatFoodTask.intConstants[4] = 4;
        EatFoodTask.intConstants[5] = 50;
        EatFoodTask.intConstants[6] = 20;
        EatFoodTask.intConstants[7] = 2;
        EatFoodTask.intConstants[8] = 6;
        EatFoodTask.intConstants[9] = 7;
        EatFoodTask.intConstants[10] = 8;
        EatFoodTask.intConstants[11] = 9;
        EatFoodTask.intConstants[12] = 10;
        EatFoodTask.intConstants[13] = 11;
        EatFoodTask.intConstants[14] = 12;
    }

    private static void initStringConstants()
    {
        stringConstants = new String[intConstants[14]];
        EatFoodTask.stringConstants[intConstants[0]] = decryptDesString( "", "");
        EatFoodTask.stringConstants[intConstants[2]] = decodeXorString( "", "");
        EatFoodTask.stringConstants[intConstants[7]] = decryptCipherString( "", "");
        EatFoodTask.stringConstants[intConstants[1]] = decryptCipherString( "", "");
        EatFoodTask.stringConstants[intConstants[4]] = decodeXorString( "", "");
        EatFoodTask.stringConstants[intConstants[3]] = decryptDesString( "", "");
        EatFoodTask.stringConstants[intConstants[8]] = decodeXorString( "", "");
        EatFoodTask.stringConstants[intConstants[9]] = decryptDesString( "", "");
        EatFoodTask.stringConstants[intConstants[10]] = decryptDesString( "", "");
        EatFoodTask.stringConstants[intConstants[11]] = decodeXorString( "", "");
        EatFoodTask.stringConstants[intConstants[12]] = decodeXorString( "", "");
        EatFoodTask.stringConstants[intConstants[13]] = decryptDesString( "", "");
    }

    private static String decryptCipherString(final String ciphertext, final String keyString)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance(new String()).digest(keyString.getBytes(StandardCharsets.UTF_8)), new String());
            final Cipher cipher = Cipher.getInstance(new String());
            cipher.init(EatFoodTask.intConstants[7], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorString(String text, final String key)
    {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder result = new StringBuilder();
        final char[] xorChars = key.toCharArray();
        int xorIndex = EatFoodTask.intConstants[0];
        final char[] charArray = text.toCharArray();
        for (int length = charArray.length, i = EatFoodTask.intConstants[0]; i < length; ++i)
        {
            final char character = charArray[i];
            result.append((char)(character ^ xorChars[xorIndex % xorChars.length]));
            ++xorIndex;
        }
        return String.valueOf(result);
    }

    private static String decryptDesString(final String ciphertext, final String keyString)
    {
        try
        {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(new String()).digest(keyString.getBytes(StandardCharsets.UTF_8)), EatFoodTask.intConstants[10]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(EatFoodTask.intConstants[7], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static int[] intConstants;
    private static String[] stringConstants;
}
