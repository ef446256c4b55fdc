package squire.chambers.tasks;

import gg.squire.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Empty Private Storage",
        priority = Integer.MAX_VALUE - 101,
        blocking = true
)
public class EmptyPrivateStorageTask extends ChambersTask {

    private static int [] ints;
    private final int widgetId = ints[0];
    private static String [] strings;

    @Override
    public boolean doTask ()
    {
        if ( isZero ( ( RoomStateHelper.hasVarpSet () ) ? 1 : 0 ) ) {
            return ints[1] != 0;
        }
        if ( isNonZero ( ( Helpers.getInstance ().isBusy () ) ? 1 : 0 ) ) {
            return ints[1] != 0;
        }

        final Widget widget = Widgets.get ( ints[2], w -> w.hasAction ( new String[] { strings[ints[17]] } ) );
        if ( isNonNull ( widget ) && isNonZero ( ( widget.isVisible () ) ? 1 : 0 ) ) {
            widget.interact ( strings[ints[1]] );
            return ints[3] != 0;
        }

        final TileObject storageObject = TileObjects.getNearest ( o -> isNonZero ( ( o.getName ().contains ( strings[ints[15]] ) ) ? 1 : 0 ) && isNonZero ( ( o.hasAction ( new String[] { strings[ints[16]] } ) ) ? 1 : 0 ) );
        if ( isNull ( storageObject ) ) {
            Movement.walkTo ( startPoint );
            "".length ();
            return ints[1] != 0;
        }

        storageObject.interact ( strings[ints[3]] );
        return ints[3] != 0;
    }

    private boolean handleStorage ()
    {
        if ( isZero ( ( Inventory.contains ( new int[] { ints[4] } ) ) ? 1 : 0 ) ) {
            return ints[1] != 0;
        }

        if ( isNonZero ( ( Dialog.canContinue () ) ? 1 : 0 ) ) {
            Dialog.continueSpace ();
            return true;
        }

        if ( isNonZero ( ( Dialog.isViewingOptions () ) ? 1 : 0 ) ) {
            if ( !isNonZero ( ( Dialog.hasOption ( strings[ints[5]] ) ) ? 1 : 0 ) || !isNonZero ( ( Dialog.hasOption ( strings[ints[6]] ) ) ? 1 : 0 ) ) {
                "".length ();
            }
            else {
                Dialog.chooseOption ( new String[] { strings[ints[7]] } );
                "".length ();
                return ints[3] != 0;
            }
        }

        final Widget widget = Widgets.get ( ints[8], ints[9], ints[1] );
        if ( isNonNull ( widget ) && isNonZero ( ( widget.isVisible () ) ? 1 : 0 ) && isNonZero ( ( widget.getText ().contains ( strings[ints[10]] ) ) ? 1 : 0 ) ) {
            final Widget parent = Widgets.get ( ints[8], ints[9] );

            if ( isNull ( parent ) ) {
                return ints[1] != 0;
            }

            parent.interact ( strings[ints[11]] );
            return ints[3] != 0;
        }

        Widget eatWidget = Static.getClient ().getWidget ( widgetId );
        if ( isNonNull ( eatWidget ) ) {
            eatWidget.interact ( ints[3], ints[12], ints[13], widgetId );
            return ints[3] != 0;
        }

        final Item firstItem = Inventory.getFirst ( new int[] { ints[4] } );

        if ( isNull ( firstItem ) ) {
            return ints[1] != 0;
        }

        firstItem.interact ( strings[ints[14]] );

        return ints[3] != 0;
    }

    static {
        initIntConstants ();
        initStrings ();
    }

    private static boolean isNonZero ( int i ) {
        return i != 0;
    }

    private static boolean isNonNull ( Object o ) {
        return o != null;
    }

    private static boolean isNull ( Object o ) {
        return o == null;
    }

    private static boolean isZero ( int i ) {
        return i == 0;
    }

    private static boolean isLessThan ( int a, int b ) {
        return a < b;
    }

    private static String xorDecode ( String inputStr, String keyStr ) {
        inputStr = new String ( Base64.getDecoder ().decode ( inputStr.getBytes ( StandardCharsets.UTF_8 ) ), StandardCharsets.UTF_8 );
        StringBuilder decodedStr = new StringBuilder ();
        char [] keyChars = keyStr.toCharArray ();
        int keyIndex = ints[1];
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
            cipher.init ( ints[5], secretKey );
            byte[] decodedData = Base64.getDecoder ().decode ( encryptedData.getBytes ( StandardCharsets.UTF_8 ) );
            return new String ( cipher.doFinal ( decodedData ), StandardCharsets.UTF_8 );
        } catch ( Exception e ) {
            e.printStackTrace ();
            return null;
        }
    }

    private static String decryptDes ( String encryptedData, String key ) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec ( Arrays.copyOf ( MessageDigest.getInstance ( "" ).digest ( key.getBytes ( StandardCharsets.UTF_8 ) ), ints[15] ), "DES" );
            final Cipher cipher = Cipher.getInstance ( "DES" );
            cipher.init ( ints[5], secretKey );
            byte[] decodedData = Base64.getDecoder ().decode ( encryptedData.getBytes ( StandardCharsets.UTF_8 ) );
            return new String ( cipher.doFinal ( decodedData ), StandardCharsets.UTF_8 );
        } catch ( Exception e ) {
            e.printStackTrace ();
            return null;
        }
    }

    private static void initStrings () {
        strings = new String[ints[18]];
        strings[ints[1]] = xorDecode ( "", "" );
        strings[ints[3]] = decryptData ( "", "" );
        strings[ints[5]] = xorDecode ( "", "" );
        strings[ints[6]] = decryptDes ( "", "" );
        strings[ints[7]] = decryptDes ( "", "" );
        strings[ints[10]] = xorDecode ( "", "" );
        strings[ints[11]] = decryptData ( "", "" );
        strings[ints[14]] = decryptDes ( "", "" );
        strings[ints[15]] = decryptData ( "", "" );
        strings[ints[16]] = decryptDes ( "", "" );
        strings[ints[17]] = decryptDes ( "", "" );
    }

    private static void initIntConstants () {
        ints = new int[19];
        ints[0] = ~0x1A10 & 0xF01A1A;
        ints[1] = ( 0xD8 ^ 0x8C ) & ~ ( 0xFA ^ 0xAE );
        ints[2] = ~0x2410 & 0x251F;
        ints[3] = " ".length ();
        ints[4] = ~0x245C & 0x767F;
        ints[5] = "  ".length ();
        ints[6] = "   ".length ();
        ints[7] = 0xA7 ^ 0xA3;
        ints[8] = 20 + 75 - 7 + 39 + ( 0x55 ^ 0x73 ) - ( 0xF1 ^ 0xC1 ) + ( 0xEC ^ 0x97 );
        ints[9] = 0x98 ^ 0xC2 ^ ( 0x2A ^ 0x6A );
        ints[10] = 0x62 ^ 0x67;
        ints[11] = 122 + 99 - 175 + 132 ^ 136 + 97 - 138 + 85;
        ints[12] = 0x43 ^ 0x7A;
        ints[13] = -" ".length ();
        ints[14] = 0x89 ^ 0x8E;
        ints[15] = ( 0x37 ^ 0x2B ) & ~ ( 0x6 ^ 0x32 );
        ints[16] = 0xD ^ 0x1 ^ ( 0x39 ^ 0x3C );
        ints[17] = 0x8B ^ 0xBB ^ ( 0x8E ^ 0xB4 );
        ints[18] = 105 + 22 - -1 + 58 ^ 53 + 121 - 107 + 110;
    }

}
