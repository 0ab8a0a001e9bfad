/*
 * Copies, merges and converts org.json objects and arrays, truncates their string values
 * recursively, and builds a four-field memory and storage record. Copying goes through a serialise
 * and reparse round trip, while merging copies top-level values by reference. The list and map
 * converters loop over the array or object and hand each element to an ElementReader or
 * ValueMapper callback. Truncation walks nested objects and arrays through truncateString, which
 * changes containers in place and returns replacement text for strings. Key names and log texts
 * come from unpackText, which serialises callers on DecoderState.lock.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * 传入的JSONObject不对，直接返回一个空的Json
     */
    public static JSONObject copy(JSONObject input) {
        // Passes false, so the OWN_DATA key is kept in the copy.
        return copyStripping(input, false);
    }

    /**
     * will only return true JsonObjects
     */
    public static JSONObject copyStripping(JSONObject input, boolean stripOwnData) {
        try {
            if (input != null) {
                // Reparsing the serialised text builds new nested objects and arrays, so changing
                // the copy at any depth leaves input untouched.
                JSONObject copy = new JSONObject(input.toString());
                if (stripOwnData) {
                    // Only the top-level OWN_DATA key is removed; nested objects keep theirs.
                    copy.remove(JsonKeys.OWN_DATA);
                }
                return copy;
            } else {
                return new JSONObject();
            }
        } catch (JSONException e) {
            // A parse failure gives an empty object, so callers get a non-null result in every
            // case.
            return new JSONObject();
        }

    }

    public static void merge(JSONObject dest, JSONObject src) {
        mergeInto(dest,src,false);
    }
    /**
     * The merge is shallow: nested objects from src are shared with dest afterwards, and a key
     * present in both ends with the src value. If either argument is null, nothing happens.
     */
    public static  void mergeInto(JSONObject dest, JSONObject src, boolean stripOwnData) {
        if (dest != null && src != null) {
            Iterator iterator = src.keys();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                try {
                    // A key whose value put rejects is skipped, and dest keeps whatever it held
                    // for that key.
                    dest.put(key, src.opt(key));
                } catch (JSONException ignored) {
                }
            }
            // Stripping runs after the copy loop, so an OWN_DATA key that came from src is removed
            // as well as one already in dest.
            if (stripOwnData) {
                dest.remove(JsonKeys.OWN_DATA);
            }

        }
    }

    public static List<String> toStringList(JSONArray array) {
        // Elements are cast, not converted, so the list holds whatever types the array holds.
        return null == array ? null : toObjectList(array);
    }

    public static <T> List<T> toObjectList(JSONArray array) {
        return toList(array, new JsonUtils.ElementReader<T>() {
            @Override
            public final T elementAt(JSONArray source, int index) {
                return (T) source.opt(index);
            }
        });
    }

    public static <T> List<T> toList(JSONArray array, JsonUtils.ElementReader<T> reader) {
        if (null == array) {
            return null;
        } else {
            // Elements for which the reader returns null are dropped, so list positions can differ
            // from array indices; for example, three elements with one null give a list of two.
            // JSONObject.NULL is not null, so JSON nulls read by toObjectList are kept.
            List list = new ArrayList();

            for(int index = 0; index < array.length(); ++index) {
                T element = reader.elementAt(array, index);
                if (element != null) {
                    list.add(element);
                }
            }

            return list;
        }
    }

    public interface ElementReader<T> {
        T elementAt(JSONArray array, int index);
    }

    /**
     * Falls back to defaultVal when the key is missing or its value is not an array. json itself
     * must be non-null.
     */
    public static List<String> getStringList(JSONObject json, String key, List<String> defaultVal) {
        JSONArray arr = json.optJSONArray(key);
        return arr != null ? toStringList(arr) : defaultVal;
    }

    private static void truncateAll(JSONObject json, int maxLength) {
        truncateStrings(json, maxLength, null);
    }

    /**
     * Exclusions are checked only against top-level names; nested objects go through truncateAll,
     * which excludes nothing.
     */
    public static void truncateStrings(JSONObject json, int maxLength, List<String> fieldsToExcludeFromTransform) {
        try {
            JSONArray names = json.names();
            if (null != names) {
                for (int i = 0; i < names.length(); i++) {

                    String name = names.optString(i);
                    if (null == fieldsToExcludeFromTransform || !fieldsToExcludeFromTransform.contains(name)) {
                        truncateField(json, name, maxLength);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is logged, not thrown, so fields handled before the failure stay
            // truncated.
            ErrorLogger.logException(unpackText("", true, new int[]{}).intern(), unpackText(null, true, new int[]{}).intern(), e);
        }
    }

    private static void truncateField(JSONObject json, String name, int maxLength) throws JSONException {
        // A null result means the value was a container already truncated in place, or a
        // non-string value, so only string fields are rewritten.
        String truncated = truncateString(json.opt(name), maxLength);
        if (null != truncated) {
            // Putting null removes the key in org.json, so an empty string field is deleted from
            // the object.
            if (truncated.equals("")) {
                truncated = null;
            }
            json.put(name, truncated);
        }
    }

    private static void truncateArray(JSONArray arrayElement, int maxLength) throws JSONException {
        for (int i = 0; i < arrayElement.length(); i++) {
            truncateElement(arrayElement, i, maxLength);
        }
    }

    private static void truncateElement(JSONArray arrayElement, int i, int maxLength) throws JSONException {
        String truncated = truncateString(arrayElement.opt(i), maxLength);
        if (null != truncated) {
            // Unlike object fields, an empty string stays in the array as it is.
            arrayElement.put(i, truncated);
        }
    }

    private static String truncateString(Object value, int maxLength) throws JSONException {
        if (value instanceof JSONObject) {
            truncateAll((JSONObject) value, maxLength);
        } else if (value instanceof JSONArray) {
            truncateArray((JSONArray) value, maxLength);
        } else if (value instanceof String) {
            String stringValue = (String) value;
            if (stringValue.length() > maxLength) {
                // Keeps the first maxLength characters and appends a suffix, so the result can be
                // longer than maxLength; for example, "abcdefgh" with maxLength 5 becomes "abcde"
                // followed by the suffix.
                return new StringBuilder().append(stringValue.substring(0, maxLength)).append(unpackText("", false, new int[]{}).intern()).toString();
            }
            return stringValue;
        }
        return null;
    }

    public static Map<String, String> toStringMap(JSONObject json) {
        return toMap(json, new JsonUtils.ValueMapper<String>() {
            @Override
            public final String valueFor(JSONObject source, String key) {
                // optString turns non-string values into their text form; a missing key maps to
                // null.
                return source.optString(key, null);
            }
        });
    }

    public static <T> Map<String, T> toMap(JSONObject json, JsonUtils.ValueMapper<T> mapper) {
        if (null == json) {
            return null;
        } else {
            // A HashMap does not keep the JSON key order, and null values from the mapper are
            // stored under their keys.
            Map<String, T> map = new HashMap();
            Iterator iterator = json.keys();

            while(iterator.hasNext()) {
                String key = (String)iterator.next();
                map.put(key, mapper.valueFor(json, key));
            }

            return map;
        }
    }

    public interface ValueMapper<T> {
        T valueFor(JSONObject json, String key);
    }
    /**
     * Creates JSONObject according to given input
     * If expected values are not retrieved properly, the json will contain -1 values
     */
    public static JSONObject createRecord(int memTotal, int memAvailable, long storageTotal, long storageAvailable) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only storageTotal picks the branch: with storageTotal -1 and memTotal 4096, all four
            // fields still become -1.
            if (storageTotal > -1) {
                jsonObject.put(unpackText("", true, new int[]{}).intern(), memTotal);
                jsonObject.put(unpackText("", true, new int[]{}).intern(), memAvailable);
                jsonObject.put(unpackText("", true, new int[]{}).intern(), storageTotal);
                jsonObject.put(unpackText("", true, new int[]{}).intern(), storageAvailable);
            } else {
                jsonObject.put(unpackText("", true, new int[]{}).intern(), -1);
                jsonObject.put(unpackText("", true, new int[]{}).intern(), -1);
                jsonObject.put(unpackText("", true, new int[]{}).intern(), -1);
                jsonObject.put(unpackText("", true, new int[]{}).intern(), -1);
            }
        } catch (JSONException e) {
            // On failure, the object is returned with whatever fields were put before the
            // exception.
            ErrorLogger.logException(unpackText("", true, new int[]{}).intern(), unpackText(null, true, new int[]{}).intern(), e);
        }
        return jsonObject;
    }

    private static char[] tableChars = {
    };

    // Decodes a string stored in tableChars; tableValues holds offset, length, shift and rotation
    private static  String unpackText(String cleanKey, boolean attempt, int[] tableValues){
        String authData = null;
        try {
            byte[] cleanKeyBytes = null;
            if(cleanKey!=null){
                cleanKeyBytes = cleanKey.getBytes("");
            }
            // DecoderState.index is a shared static counter, so the lock keeps concurrent calls
            // from stepping on each other's loop position.
            synchronized (DecoderState.lock) {
                int table, count, sign, th;
                table = tableValues[0];
                count = tableValues[1];
                sign = tableValues[2];
                th = tableValues[3];
                char[] tableDup = new char[count];
                char[] table2 = tableChars;
                System.arraycopy(table2, table, tableDup, 0, count);
                table = 0;
                if(cleanKeyBytes!=null) {
                    char[] constantArray = new char[count];
                    int xorData;
                    DecoderState.index = 0;
                    while (DecoderState.index < count) {
                        xorData = cleanKeyBytes[DecoderState.index];
                        if (xorData == 1) {
                            // table is reset to 0 and then holds the previous output char, so each
                            // char depends on the one before it; a key byte of 1 adds one to the
                            // doubled value.
                            constantArray[DecoderState.index] = (char) ((tableDup[DecoderState.index]<<1) + 1 - table);
                            table = constantArray[DecoderState.index];
                        } else {
                            constantArray[DecoderState.index] = (char) ((tableDup[DecoderState.index]<<1) - table);
                            table = constantArray[DecoderState.index];
                        }
                        DecoderState.index++;
                    }
                    tableDup = constantArray;
                }
                // Rotates left by th places; for count 5 and th 2, [a,b,c,d,e] becomes
                // [c,d,e,a,b].
                if(th > 0){
                    int x;
                    char[] array = new char[count];
                    System.arraycopy(tableDup, 0, array, 0, count);
                    x = count - th;
                    System.arraycopy(array, 0, tableDup, x, th);
                    System.arraycopy(array, th, tableDup, 0, x);
                }
                // Reversal happens after rotation, so the order of these steps matters.
                if(attempt) {
                    char[] reversed = new char[count];
                    DecoderState.index = 0;
                    while (DecoderState.index < count) {
                        reversed[DecoderState.index] = tableDup[count - DecoderState.index - 1];
                        DecoderState.index++;
                    }
                    tableDup = reversed;
                }
                if(sign>0){
                    DecoderState.index = 0;
                    while (DecoderState.index < count) {
                        // tableValues[2] is the same value as sign.
                        tableDup[DecoderState.index]=(char)(tableDup[DecoderState.index]-tableValues[2]);
                        DecoderState.index++;
                    }
                }
                authData = new String(tableDup);

            }
        }catch (Throwable e) {
            // Lets checked exceptions escape a method that declares none.
            throw rethrow(e);
        }
        return authData;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not, is thrown
        // unchanged. The RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
