/*
 * Builds a JSON-like text from a key-value map: put stores non-null values in a HashMap, and
 * toString walks the entries, writing each key and then each value in a form chosen by its type.
 * The punctuation comes from a static string table, which is filled at class load by decoding
 * Base64 text that is either XOR-masked or DES-encrypted. That table is indexed through a static
 * table of small integers. The static block fills the integer table first because the string
 * table's size and slots are read from it.
 */
package squire.chambers.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class JsonObject {

  /**
   * Entries come out in HashMap iteration order, so the order of keys in the output does not
   * follow the order of insertion.
   */
  private final HashMap<String, Object> values = new HashMap<>();
  static {
    initIntTable();
    initStringTable();
  }

  private static boolean isNotNull(Object object) {
	    return object != null;
	}

  private String quote(String string) {
	    return "" +
	        string +
	        "";
	}

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    Set<Map.Entry<String, Object>> entries = values.entrySet();
    // Both the opening text and the starting value of the entry counter come from slot 0, which
    // holds 0.
    builder.append(stringTable[intTable[0]]);
    int i = intTable[0];
    String key;
    for (Iterator<Map.Entry<String, Object>> iterator = entries.iterator(); isNonZero(iterator.hasNext()?1:0); ) {
        Map.Entry<String, Object> entry = iterator.next();
        key = entry.getKey();
        Object value = entry.getValue();
        builder.append(quote(key)).append(stringTable[intTable[1]]);
        if (isNonZero(value instanceof String?1:0)) {
            builder.append(quote(String.valueOf(value)));
        } else if (isNonZero(value instanceof Integer?1:0)) {
            // Integers are appended as their decimal text, with no quoting.
            builder.append(Integer.valueOf(String.valueOf(value)));
        } else if (isNonZero(value instanceof Boolean?1:0)) {
            builder.append(value);
        } else if (isNonZero(value instanceof JsonObject?1:0)) {
            builder.append(value.toString());
        } else if (isNonZero(value.getClass().isArray()?1:0)) {
            builder.append(stringTable[intTable[2]]);
            int length = Array.getLength(value);
            int j = intTable[0];
            while (intLessThan(j, length)) {
                Object arrayElement = Array.get(value, j);
                // For a 3-element array, j = 0 and j = 1 differ from length - 1 = 2 and take the
                // text in slot 3; j = 2 takes the text in slot 4.
                builder.append(arrayElement.toString()).append(intNotEquals(j, length - intTable[1])?stringTable[intTable[3]]:stringTable[intTable[4]]);
                j++;
            }
            builder.append(stringTable[intTable[5]]);
        }
        // The counter is advanced before the check, so the last entry gets the closing separator
        i++;
        // With 2 entries, i is 1 after the first entry and takes slot 7; after the second it is 2,
        // equals the size, and takes slot 6.
        builder.append(intEquals(i, entries.size())?stringTable[intTable[6]]:stringTable[intTable[7]]);
    }
    return String.valueOf(builder);
  }

  private static String decodeXorBase64(String data, String key) {
    // The Base64 bytes first become a UTF-8 string, and then each char is XORed with the key char
    // at the same index modulo the key length, so a 2-char key repeats every 2 chars.
    data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder stringBuilder = new StringBuilder();
    char[] keyArray = key.toCharArray();
    int keyIndex = intTable[0];
    for (char c : data.toCharArray()) {
        stringBuilder.append((char) (c ^ keyArray[keyIndex % keyArray.length]));
        keyIndex++;
    }
    return String.valueOf(stringBuilder);
  }

  private static void initStringTable() {
    stringTable = new String[intTable[8]];
    stringTable[intTable[0]] = decodeXorBase64("", "");
    stringTable[intTable[1]] = decodeXorBase64("", "");
    stringTable[intTable[2]] = decryptDes("", "");
    stringTable[intTable[3]] = decryptDes("", "");
    stringTable[intTable[4]] = decryptDes("", "");
    stringTable[intTable[5]] = decodeXorBase64("", "");
    stringTable[intTable[6]] = decodeXorBase64("", "");
    stringTable[intTable[7]] = decodeXorBase64("", "");
  }

  private static boolean intNotEquals(int int1, int int2) {
	    return int1 != int2;
  }

  private static boolean intLessThan(int int1, int int2) {
	    return int1 < int2;
  }

  /**
   * A null value is ignored, so it neither adds the key nor removes an existing mapping, while a
   * repeated key replaces the earlier value.
   */
  void put(String key, Object value) {
    if (isNotNull(value)) {
      values.put(key, value);
    }
  }

  private static String decryptDes(String data, String key) {
    try {
      // The key text is hashed, and the digest is cut or padded to 8 bytes, which is the length a
      // DES key takes.
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
      keyBytes = digest.digest(keyBytes);
      keyBytes = Arrays.copyOf(keyBytes, intTable[8]);
      SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
      Cipher  cipher = Cipher.getInstance("DES");
      // Mode 2 is Cipher.DECRYPT_MODE.
      cipher.init(intTable[2], secretKey);
      byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
      return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
    catch (Exception e) {
      // Any failure prints the stack trace and returns null, and that null is then stored in the
      // string table slot.
      e.printStackTrace();
    }
    return null;
  }

  private static boolean isNonZero(int int1) {
	    return int1 != 0;
	}

  private static boolean intEquals(int int1, int int2) {
	    return int1 == int2;
  }

  // Fills the table with the values 0 through 8
  private static void initIntTable() {
	    intTable = new int[9];
	    // 2 & ~2 is 0, and ANDing 0 with anything stays 0.
	    intTable[0] = ("  ".length() & ~"  ".length()) & ~"   ".length() & "   ".length();
	    intTable[1] = " ".length();
	    intTable[2] = "  ".length();
	    intTable[3] = "   ".length();
	    intTable[4] = "    ".length();
	    intTable[5] = "     ".length();
	    intTable[6] = "      ".length();
	    // 0xE5 ^ 0xA2 is 0x47 and 0xF3 ^ 0xB3 is 0x40, so clearing bit 0x40 from 0x47 leaves 7.
	    intTable[7] = (0xE5 ^ 0xA2) & ~(0xF3 ^ 0xB3);
	    intTable[8] = "        ".length();
	}
  /**
   * Both tables are assigned only in the static block, and because they have no initializers,
   * declaring them after that block does not reset them.
   */
  private static int[] intTable;
  private static String[] stringTable;
}
