package tb;

import org.json.JSONObject;

/**
 * One button of the photo editor's toolset, read from the hub config: id (also the label key),
 * type ("Overlay" modules are shown at once), the module it opens, and its other string
 * properties (name, icon, category).
 */
public class ModuleGroup {

    public final String id;

    public final String type;

    public final String moduleName;

    private final JSONObject json;

    private ModuleGroup(JSONObject json) {
        this.json = json;
        this.id = json.optString("id", "");
        this.type = json.optString("type", "");
        this.moduleName = json.optString("moduleName", "");
    }

    /** Null for a missing entry. */
    public static ModuleGroup parse(JSONObject json) {
        return json == null ? null : new ModuleGroup(json);
    }

    public String getString(String key, String defaultValue) {
        return json.optString(key, defaultValue);
    }
}
