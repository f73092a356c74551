/*
 * One module entry of a group, with its name and type read from JSON. parseAll walks an array and
 * skips entries that are not JSON objects. Each item goes into the sink keyed by its type, so a
 * later item with the same type replaces an earlier one and items without a type share the
 * empty-string key.
 */
package app.support;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModuleItem extends JsonConfig {

	public final String name;

	public final String type;

	public static final String PROPERTY_IS_EDITABLE = "editable";

	public static final String PROPERTY_IS_AUTOSHOW = "autoshow";

	public static void parseAll(JSONArray array, HashMap<String, ModuleItem> sink) {
		if (array == null) {
			return;
		}
		int length = array.length();
		for (int i = 0; i < length; i++) {
			JSONObject object = array.optJSONObject(i);
			ModuleItem item = parseItem(object);
			if (item != null) {
				sink.put(item.type, item);
			}
		}

	}

	private static ModuleItem parseItem(JSONObject object) {
		if (object == null) {
			return null;
		}
		return new ModuleItem(object);
	}

	private ModuleItem(JSONObject json) {
		super(json);

		name = json.optString("name");
		type = json.optString("type");
	}
}
