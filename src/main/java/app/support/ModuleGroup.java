/*
 * One parsed tool group. parse reads name, group, category, showType and autoShowType from a JSON
 * object, with missing keys becoming empty strings through optString. It also fills a private map
 * of the group's module items keyed by type. Null input yields null. The raw JSON stays reachable
 * through JsonConfig for other lookups.
 */
package app.support;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModuleGroup extends JsonConfig {

	public final String name;

	public final String group;

	public final String category;

	public final String showType;

	public final String autoShowType;

	private final HashMap<String, ModuleItem> modules = new HashMap<String, ModuleItem>();

	public static final String CATEGORY_DEFAULT = "default";
	public static final String PROPERTY_CATEGORY = "category";
	public static final String PROPERTY_GROUP_NAME = "group";
	public static final String PROPERTY_SHOW_NAME = "name";
	public static final String PROPERTY_SHOW_TYPE = "showType";
	public static final String PROPERTY_ICON = "icon";
	public static final String PROPERTY_AUTOSHOW_TYPE = "autoShowType";

	public static ModuleGroup parse(JSONObject json) {
		if (json == null) {
			return null;
		}
		JSONArray modules = json.optJSONArray("modules");
		ModuleGroup group = new ModuleGroup(json);
		if (modules != null) {
			// parseAll writes straight into this private map, so parse is the only place the
			// group's items are filled.
			ModuleItem.parseAll(modules, group.modules);
		}

		return group;
	}

	private ModuleGroup(JSONObject json) {
		super(json);
		name = json.optString("name");
		group = json.optString("group");
		category = json.optString("category");
		showType = json.optString("showType");
		autoShowType = json.optString("autoShowType");
	}
}
