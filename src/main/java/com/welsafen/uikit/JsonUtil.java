/*
 * Walks org.json trees recursively in both directions. json2Map and json2Object call each other to
 * turn objects into HashMaps and arrays into ArrayLists at every depth. object2Json rebuilds
 * JSONObjects and JSONArrays from Maps and Lists the same way. Leaf values pass through untouched
 * both ways.
 */
package com.welsafen.uikit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between org.json values and plain maps and lists: a JSONObject becomes a Map, a
 * JSONArray an ArrayList (of Maps for an array of objects). Other values stay as org.json gives
 * them: numbers that fit stay Integer, and JSON null stays JSONObject.NULL.
 */
public class JsonUtil {

	public static Map<String, Object> json2Map(JSONObject json) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// Each value is converted before it is stored, so a nested object becomes a nested
			// Map.
			map.put(key, json2Object(json.get(key)));
		}
		return map;
	}

	/**
	 * Takes any value of JSONTokener.nextValue().
	 */
	public static Object json2Object(Object json) throws JSONException {
		if (json instanceof JSONObject) {
			return json2Map((JSONObject) json);
		}
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			ArrayList<Object> list = new ArrayList<Object>();
			// Index order is kept, so list position i holds array element i.
			for (int i = 0; i < array.length(); i++) {
				list.add(json2Object(array.get(i)));
			}
			return list;
		}
		return json;
	}

	/**
	 * A Map becomes a JSONObject and a List a JSONArray, at every depth; other values are
	 * returned as they are.
	 */
	public static Object object2Json(Object object) throws JSONException {
		if (object instanceof Map) {
			JSONObject json = new JSONObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) object).entrySet()) {
				// Keys of any type become their String.valueOf text; two keys with the same text
				// leave only the later entry, since put replaces.
				json.put(String.valueOf(e.getKey()), object2Json(e.getValue()));
			}
			return json;
		}
		if (object instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<?>) object) {
				array.put(object2Json(item));
			}
			return array;
		}
		return object;
	}
}
