/*
 * Wraps a JSONObject, which may be null, for string lookups; getStringOr returns the given default
 * when there is no JSON or the key is missing.
 */
package app.support;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonConfig {
	public final JSONObject json;

	public final String getStringOr(String propertyName, String defaultValue) {
		if (json == null) {
			return defaultValue;
		}
		return json.optString(propertyName, defaultValue);
	}

	private final HashMap<String, String> cache = new HashMap<String, String>();

	public JsonConfig(JSONObject json) {
		this.json = json;
	}

}
