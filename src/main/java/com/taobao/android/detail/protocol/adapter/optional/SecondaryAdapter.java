package com.taobao.android.detail.protocol.adapter.optional;

/**
 * An optional adapter the host app hands to the detail SDK through AdapterRegistry: remote settings.
 */
public interface SecondaryAdapter {

    /** The setting's value in a group, or the default. */
    String getConfig(String group, String key, String defaultValue);
}
