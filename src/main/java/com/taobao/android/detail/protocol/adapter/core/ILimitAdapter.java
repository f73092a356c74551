package com.taobao.android.detail.protocol.adapter.core;

/**
 * An adapter the host app hands to the detail SDK through AdapterRegistry.
 */
public interface ILimitAdapter {
}
