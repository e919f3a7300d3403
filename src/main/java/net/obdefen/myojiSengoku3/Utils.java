/*
 * Static helpers with no state of their own. Lookups map small ordinals (mostly 1 to 3) to numeric
 * codes, byte lengths or names. Other helpers fold a map put plus a cursor read, a string build, a
 * timestamp save or a screen switch into one call. Every lookup throws for an unknown input except
 * jsonTokenName, which returns the text "null".
 */
package net.obdefen.myojiSengoku3;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import java.util.HashMap;

public abstract class Utils {
    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        // T is erased at runtime, so the cast is never checked, and callers infer T as an
        // unchecked type. The original checked exception therefore propagates unchanged.
        throw (T) e;
    }

    /**
     * Reverse lookup from a stored code to its ordinal: 0 gives 1, 8 gives 2 and 99 gives 3. Any
     * other code throws a ZipException, which is rethrown unchecked even though the method
     * declares nothing.
     */
    public static int compressionMethodOf(int i) {
        try {
            for (int method : new int[]{1, 2, 3}) {
                int code;
                switch (method) {
                    case 1:
                        code = 0;
                        break;
                    case 2:
                        code = 8;
                        break;
                    case 3:
                        code = 99;
                        break;
                    default:
                        throw null;
                }
                if (code != i) continue;
                return method;
            }
            throw new net.lingala.zip4j.exception.ZipException("Unknown compression method");
        } catch (Throwable throwable) {
            throw Utils.sneakyThrow(throwable);
        }
    }

    /**
     * Byte lengths for ordinals 1 to 3: 16, 24 and 32 bytes, which are 128, 192 and 256 bits. Any
     * other ordinal makes throw null raise a NullPointerException.
     */
    public static int keyLengthOf(int i) {
        switch (i) {
            case 1:
                return 16;
            case 2:
                return 24;
            case 3:
                return 32;
        }
        throw null;
    }

    /**
     * Byte lengths of 8, 12 and 16 for ordinals 1 to 3. Other ordinals throw a
     * NullPointerException, as in keyLengthOf.
     */
    public static int saltLengthOf(int i) {
        switch (i) {
            case 1:
                return 8;
            case 2:
                return 12;
            case 3:
                return 16;
        }
        throw null;
    }

    public static int hashCombine(int hashCode, int multiplier, String data) {
        // The int arithmetic can overflow and wrap. Example: hashCode 1, multiplier 31, data "a"
        // (hash 97) gives (97 + 1) * 31 = 3038. A null data throws.
        return (data.hashCode() + hashCode) * multiplier;
    }
    public static long touchTimestamp(Sengoku3Database dbHelper, String key) {
        // The clock is read again for the return value, so the result can be a few milliseconds
        // later than the value saved.
        dbHelper.saveDefault(key, Long.toString(System.currentTimeMillis()));
        return System.currentTimeMillis();
    }
    public static Integer putAndReadInt(HashMap map, String key, Integer value, Cursor cursor, int columnIndex) {
        // The cursor must already be on a row, or getInt throws. The put happens first, so it
        // stays in the map even if the read fails.
        map.put(key, value);
        return cursor.getInt(columnIndex);
    }

    public static Integer putStringAndReadInt(HashMap map, String key, String value, Cursor cursor, int columnIndex) {
        map.put(key, value);
        return cursor.getInt(columnIndex);
    }

    public static String putColumnAndRead(Cursor cursor, int col1, HashMap map, String key, int col2) {
        // Stores column col1 under key and returns column col2 as a string, both read from the
        // cursor's current row.
        map.put(key, cursor.getString(col1));
        return cursor.getString(col2);
    }

    public static String concat(String prefix, String content) {
        return prefix + content;
    }

    public static String concat3(String start, String middle, String end) {
        return start + middle + end;
    }

    public static String appendFilesPath(VillageActivity activity, StringBuilder builder, String suffix) {
        // Appends the path of the app's private files directory. Any text already in the builder
        // stays at the front of the result.
        builder.append(activity.getFilesDir());
        builder.append(suffix);
        return builder.toString();
    }

    public static StringBuilder buildTimestampString(long timestamp, String prefix, String suffix) {
        // Returns the builder, not a String, so the caller can keep appending.
        return new StringBuilder(prefix).append(timestamp).append(suffix);
    }

    public static void putTwoInts(int value1, HashMap map, String key1, int value2, String key2) {
        // The ints are boxed into Integers; if key1 equals key2, value2 overwrites value1.
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static void putCurrentTime(Object clock, Bundle bundle, String key) {
        // The call is used only as a null check: a null clock throws NullPointerException before
        // anything is stored.
        clock.getClass();
        bundle.putLong(key, System.currentTimeMillis());
    }

    public static void storeValue(String prefix, String content, String sndPrefix) {
        // Despite its name, it only writes a debug log entry: sndPrefix is the tag and prefix plus
        // content is the message.
        android.util.Log.d(sndPrefix, new StringBuilder(prefix).append(content).toString());
    }

    public static void saveTimeAndStart(Sengoku3Database dbHelper, String key, VillageActivity activity, Class cls) {
        // The time is saved before the switch, so the next screen can already read it.
        dbHelper.saveDefault(key, Long.toString(System.currentTimeMillis()));
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public static String concatPair(String fst, String snd) {
        return new StringBuilder(fst).append(snd).toString();
    }

    /**
     * Maps ordinals 1 to 9 to alignment names; 0 or anything above 9 throws a
     * NullPointerException.
     */
    public static String alignmentName(int alignment) {
        switch (alignment) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: throw null;
        }
    }

    public static String jsonTokenName(int token) {
        switch (token) {
            case 1: return "BEGIN_ARRAY";
            case 2: return "END_ARRAY";
            case 3: return "BEGIN_OBJECT";
            case 4: return "END_OBJECT";
            case 5: return "NAME";
            case 6: return "STRING";
            case 7: return "NUMBER";
            case 8: return "BOOLEAN";
            case 9: return "NULL";
            case 10: return "END_DOCUMENT";
            // Unlike the other lookups, an unknown token returns the four-letter string "null"
            // instead of throwing.
            default: return "null";
        }
    }
}
