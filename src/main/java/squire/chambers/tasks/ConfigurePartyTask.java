package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(
        name = "Configure Party",
        priority = Integer.MAX_VALUE - 102,
        blocking = true
)
public class ConfigurePartyTask extends ChambersTask {
    private final SquireChambersPlugin chambersPlugin;
    private final SquireChambersConfig chambersConfig;
    private static String [] strings;
    private static int [] ints;

    static {
        initIntConstants ();
        initStrings ();
    }

    @Override
    public boolean doTask ()
    {
        if ( isZero ( ( RoomStateHelper.hasVarpSet () ) ? 1 : 0 ) ) {
            return ints[0] != 0;
        }
        if ( isNonZero ( ( Bank.isPinWindowOpen () ) ? 1 : 0 ) ) {
            System.out.println ( strings[ints[0]] );
            return ints[1] != 0;
        }
        if ( isNonZero ( ( Dialog.canContinue () ) ? 1 : 0 ) ) {
            Dialog.continueSpace ();
            return ints[1] != 0;
        }

        if ( isNonZero ( ( Dialog.isViewingOptions () ) ? 1 : 0 ) ) {
            if ( isNonZero ( ( Dialog.hasOption ( strings[ints[1]] ) ) ? 1 : 0 ) ) {
                Game.logout ();
                return ints[1] != 0;
            }
            "".length ();
        }
        final TileObject setupTable = TileObjects.getNearest ( object -> isNonZero ( ( object.getName ().equals ( strings[ints[3]] ) ) ? 1 : 0 ) && isNonZero ( ( object.hasAction ( new String[] { strings[ints[4]] } ) ) ? 1 : 0 ) );
        if ( isNull ( setupTable ) ) {
            return ints[0] != 0;
        }
        if ( isNonZero ( ( Players.getLocal ().isMoving () ) ? 1 : 0 ) ) {
            return ints[0] != 0;
        }

        setupTable.interact ( strings[ints[2]] );

        return ints[1] != 0;
    }

    private static void initIntConstants () {
        ints = new int[6];
        ints[0] = ( 0xCC ^ 0x95 ^ ( 0x8 ^ 0x7F ) ) & ( 0x6F ^ 0x39 ^ ( 0x48 ^ 0x30 ) ^ -" ".length () );
        ints[1] = " ".length ();
        ints[2] = "  ".length ();
        ints[3] = "   ".length ();
        ints[4] = 0x4A ^ 0x4E;
        ints[5] = 0x38 ^ 0x3D;
    }

    private static void initStrings () {
        strings = new String[ints[5]];
        strings[ints[0]] = decryptData ( "", "" );
        strings[ints[1]] = xorDecode ( "", "" );
        strings[ints[2]] = xorDecode ( "", "" );
        strings[ints[3]] = xorDecode ( "", "" );
        strings[ints[4]] = xorDecode ( "", "" );
    }

    private static boolean isZero ( int i ) {
        return i == 0;
    }

    private static boolean isNonZero ( int i ) {
        return i != 0;
    }

    private static boolean isNull ( Object o ) {
        return o == null;
    }

    private static boolean isLessThan ( int a, int b ) {
        return a < b;
    }

    private static String xorDecode ( String inputStr, String keyStr ) {
        inputStr = new String ( Base64.getDecoder ().decode ( inputStr.getBytes ( StandardCharsets.UTF_8 ) ), StandardCharsets.UTF_8 );
        StringBuilder decodedStr = new StringBuilder ();
        char [] keyChars = keyStr.toCharArray ();
        int keyIndex = ints[0];
        for ( char ch : inputStr.toCharArray () ) {
            decodedStr.append ( ( char ) ( ch ^ keyChars[keyIndex % keyChars.length] ) );
            "".length ();
            keyIndex++;
            if ( "  ".length () == ( "".length () & ( " ".length () << 31 >> "   ".length () ) ) ) {
                return null;
            }
        }
        return String.valueOf ( decodedStr );
    }

    private static String decryptData ( String encryptedData, String key ) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec ( MessageDigest.getInstance ( "" ).digest ( key.getBytes ( StandardCharsets.UTF_8 ) ), "" );
            final Cipher cipher = Cipher.getInstance ( "" );
            cipher.init ( ints[2], secretKey );
            byte[] decodedData = Base64.getDecoder ().decode ( encryptedData.getBytes ( StandardCharsets.UTF_8 ) );
            return new String ( cipher.doFinal ( decodedData ), StandardCharsets.UTF_8 );
        } catch ( Exception e ) {
            e.printStackTrace ();
            return null;
        }
    }

    @Inject
    public ConfigurePartyTask ( SquireChambersPlugin chambersPlugin, SquireChambersConfig chambersConfig )
    {
        this.chambersPlugin = chambersPlugin;
        this.chambersConfig = chambersConfig;
    }
}
