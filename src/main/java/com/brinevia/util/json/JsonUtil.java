/*
 * Parses JSON into the given class with a new Gson each call.
 */
package com.brinevia.util.json;

import com.google.gson.Gson;

public class JsonUtil {
	public <T> T parserJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
