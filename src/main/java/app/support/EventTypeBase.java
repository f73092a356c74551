/*
 * Takes one base event id from EventIdAllocator when the class is first initialised.
 */
package app.support;

import com.taobao.android.bifrost.event.EventIdAllocator;

public abstract class EventTypeBase {
    private static int typeId = resolveTypeId();

    protected static int resolveTypeId() {
        return EventIdAllocator.nextBaseId();
    }
}
