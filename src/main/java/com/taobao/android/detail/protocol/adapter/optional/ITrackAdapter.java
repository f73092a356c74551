package com.taobao.android.detail.protocol.adapter.optional;

/**
 * An optional adapter the host app hands to the detail SDK through AdapterRegistry.
 */
public interface ITrackAdapter {
}
