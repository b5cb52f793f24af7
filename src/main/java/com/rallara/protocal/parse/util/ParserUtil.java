package com.rallara.protocal.parse.util;

import com.rallara.protocal.entry.fldownload.Resource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the protocol's entries from JSON objects whose keys are the entries' field names.
 */
public class ParserUtil {

	public static Resource fetchHomeResource(JSONObject jsonObject) throws JSONException {
		return fetchEntry(jsonObject, new Resource());
	}

	/**
	 * Sets each public String, int or boolean field of the entry whose name is a key of the object;
	 * the other fields keep their defaults.
	 */
	public static <T> T fetchEntry(JSONObject jsonObject, T entry) throws JSONException {
		for (Field field : entry.getClass().getFields()) {
			String key = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || !jsonObject.has(key)) {
				continue;
			}
			try {
				if (field.getType() == String.class) {
					field.set(entry, jsonObject.getString(key));
				} else if (field.getType() == int.class) {
					field.setInt(entry, jsonObject.getInt(key));
				} else if (field.getType() == boolean.class) {
					field.setBoolean(entry, jsonObject.getBoolean(key));
				}
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
		return entry;
	}

	/** Each object of the array filled into a new entry of the class. */
	public static <T> ArrayList<T> fetchList(JSONArray jsonArray, Class<T> entryClass) throws JSONException {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				list.add(fetchEntry(jsonArray.getJSONObject(i), entryClass.newInstance()));
			} catch (InstantiationException e) {
				throw new JSONException(e.toString());
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
		return list;
	}

	/** The strings of the array. */
	public static ArrayList<String> fetchStrings(JSONArray jsonArray) throws JSONException {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonArray.getString(i));
		}
		return list;
	}

	/** The JSON object of the entry's public String fields, the form requests send entries in. */
	public static JSONObject toJson(Object entry) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		for (Field field : entry.getClass().getFields()) {
			try {
				if (!Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
					jsonObject.put(field.getName(), field.get(entry));
				}
			} catch (IllegalAccessException e) {
				throw new JSONException(e.toString());
			}
		}
		return jsonObject;
	}

	/** The entry as a request's commandInfo; null, leaving commandInfo out, when there is none. */
	public static JSONObject toCommandInfo(Object entry) {
		try {
			return entry == null ? null : toJson(entry);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
