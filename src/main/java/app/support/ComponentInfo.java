package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * A component (template) that cards name: its id, name, render type, version and download url.
 */
public class ComponentInfo {

    private String id;

    private String name;

    private String type;

    private long version;

    private String url;

    public ComponentInfo() {
    }

    public ComponentInfo(JSONObject json) {
        if (json != null) {
            this.id = json.getString("id");
            this.name = json.getString("name");
            this.type = json.getString("type");
            this.version = json.getLongValue("version");
            this.url = json.getString("url");
        }
    }

    /** The id, which is also the key components are stored under. */
    public String a() {
        return id;
    }

    /** The version. */
    public long c() {
        return version;
    }

    /** The name the renderers are registered under. */
    public String d() {
        return name;
    }

    /** The download url. */
    public String e() {
        return url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return id != null ? id : name;
    }

    @Override
    public String toString() {
        return "ComponentInfo{id=" + id + ", name=" + name + ", type=" + type + ", version=" + version + "}";
    }
}
