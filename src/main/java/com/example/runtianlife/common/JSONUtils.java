/*
 * Builds a JSONObject from alternating key and value strings; an odd-length array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.example.runtianlife.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	public static JSONObject toJSONObject(String[] args) {
		JSONObject params = null;
		try {
			params = new JSONObject();
			for (int i = 0; i < args.length; i++, i++) {
				params.put(args[i], args[i + 1]);
			}
			return params;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
