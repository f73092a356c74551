package com.taobao.android.detail.sdk.event.params;

/**
 * Carries an exposure key and value with enabled and visible flags. The count and index fields
 * start at zero and are left for callers to set directly.
 */
public class ExposureParams {
    public String key;
    public String value;
    public int count;
    public int index;
    public boolean enabled;
    public boolean visible;

    /**
     * Shorter form that passes visible as true.
     */
    public ExposureParams(String key, String value, boolean enabled) {
        this(key, value, enabled, true);
    }

    public ExposureParams(String key, String value, boolean enabled, boolean visible) {
        this.key = key;
        this.value = value;
        this.enabled = enabled;
        this.visible = visible;
    }
}
