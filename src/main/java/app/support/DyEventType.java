/*
 * Holds one event id taken from EventIdAllocator at class initialization, so it is not a
 * compile-time constant.
 */
package app.support;

import com.taobao.android.bifrost.event.BifrostEventId;
import com.taobao.android.bifrost.event.EventIdAllocator;

public interface DyEventType extends BifrostEventId {
    int EVENT_ID_DY_COMMON = EventIdAllocator.nextBaseId();
}
