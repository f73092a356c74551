package com.taobao.android.detail.protocol.adapter.optional;

/**
 * An optional adapter the host app hands to the detail SDK through AdapterRegistry.
 */
public interface ITrackAdapter {
    void ctrlClickedOnPage(android.content.Context context, String bizType, String eventId,
                           android.util.Pair<String, String>[] attrs);

    void commitEvent(String eventId, int what, Object arg1, Object arg2, Object obj, String... others);
}
