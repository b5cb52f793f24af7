/*
 * Wrappers over org.json that never throw. Each getter catches any exception and returns a default
 * (0, 0L, 0.0, false, "" or null). A missing key, a wrong type, a null object or an out-of-range
 * index therefore looks the same as a stored default. putValue quietly drops values that
 * JSONObject rejects.
 */
package com.cyledor.cocosplay;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static int getInt(JSONObject jsonobject, String s) {
        int i = 0;
        try {
            // A missing key or a non-numeric value gives 0, the same as a stored 0.
            i = jsonobject.getInt(s);
        } catch (Exception exception) {
            return i;
        }
        return i;
    }

    public static String toJsonString(Map<String, Object> map) {
        // Values may be of mixed types. mapToJsonString does the same for string-only maps.
        JSONObject jsonobject = new JSONObject(map);
        return jsonobject.toString();
    }

    public static JSONObject parseObject(String s) {
        JSONObject jsonobject;
        jsonobject = null;
        // Any parse failure yields null rather than an empty object, so callers must null-check.
        try {
            JSONObject jsonobject2;
            jsonobject2 = new JSONObject(s);
            jsonobject = jsonobject2;
        } catch (Exception exception) {
            return jsonobject;
        }
        return jsonobject;
    }

    public static JSONObject getObjectAt(JSONArray jsonarray, int i) {
        JSONObject jsonObject;
        jsonObject = null;
        try {
            // A non-object element fails the cast and an out-of-range index throws; both give
            // null.
            JSONObject jsonobject2 = (JSONObject) jsonarray.get(i);
            jsonObject = jsonobject2;
        } catch (Exception exception) {
            return jsonObject;
        }
        return jsonObject;
    }

    public static void putValue(JSONObject jsonobject, String s, Object obj) {
        try {
            // JSONObject.put rejects non-finite numbers such as NaN. The value is then silently
            // not stored.
            jsonobject.put(s, obj);
        } catch (JSONException jsonexception) {
            return;
        }
    }

    public static long getLong(JSONObject jsonobject, String s) {
        long l = 0L;
        try {
            // Like getInt, a failed read gives 0L.
            l = jsonobject.getLong(s);
        } catch (Exception exception) {
            return l;
        }
        return l;
    }

    public static String mapToJsonString(Map<String, String> map) {
        JSONObject jsonobject = new JSONObject(map);
        return jsonobject.toString();
    }

    public static JSONObject getJsonObjectAt(JSONArray jsonarray, int i) {
        JSONObject jsonObject;
        jsonObject = null;
        try {
            // Gives the same result as getObjectAt, reading through getJSONObject instead of a
            // cast.
            JSONObject jsonobject2 = jsonarray.getJSONObject(i);
            jsonObject = jsonobject2;
        } catch (Exception exception) {
            return jsonObject;
        }
        return jsonObject;
    }

    public static String getString(JSONObject jsonobject, String s) {
        String s1 = "";
        try {
            // A missing key gives "", the same as a stored empty string.
            s1 = jsonobject.getString(s);
        } catch (Exception exception) {
            return s1;
        }
        return s1;
    }

    public static boolean getBoolean(JSONObject jsonobject, String s) {
        boolean flag = false;
        try {
            // A failed read gives false, the same as a stored false.
            flag = jsonobject.getBoolean(s);
        } catch (Exception exception) {
            return flag;
        }
        return flag;
    }

    public static double getDouble(JSONObject jsonobject, String s) {
        double d = 0.0D;
        try {
            // A failed read gives 0.0, the same as a stored 0.0.
            d = jsonobject.getDouble(s);
        } catch (Exception exception) {
            return d;
        }
        return d;
    }

    public static JSONArray getJsonArray(JSONObject jsonobject, String s) {
        JSONArray jsonarray;
        jsonarray = null;
        try {
            // A missing key or a non-array value gives null.
            JSONArray jsonarray2 = jsonobject.getJSONArray(s);
            jsonarray = jsonarray2;
        } catch (Exception exception) {
            return jsonarray;
        }
        return jsonarray;
    }

    public static JSONObject getJsonObject(JSONObject jsonobject, String s) {
        JSONObject jsonobject2;
        jsonobject2 = null;
        try {
            // A key holding an array or a plain value fails the cast and gives null.
            JSONObject jsonobject3 = (JSONObject) jsonobject.get(s);
            jsonobject2 = jsonobject3;
        } catch (Exception exception) {
            return jsonobject2;
        }
        return jsonobject2;
    }
}
