/*
 * Drives StateHubJsBridge through execute with action names and JSON strings, as a page would,
 * using a WVCallBackContext subclass whose fireEvent records each event name and payload. An
 * observer is registered on identifier cart and key count, and that key is then updated to 3. This
 * fires one callback event whose data holds only the value. The list still has exactly that one
 * event after onDestroy.
 */
package com.taobao.android.statehub.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StateHubJsBridgeTest {

    @Test
    public void anObservedUpdateReachesThePageAsAValueObject() {
        final List<String> events = new ArrayList<>();
        // Overriding fireEvent captures what the bridge sends toward the page.
        WVCallBackContext page = new WVCallBackContext(null, null) {
            @Override
            public void fireEvent(String eventName, String data) {
                events.add(eventName + " " + data);
            }
        };
        StateHubJsBridge bridge = new StateHubJsBridge();
        // execute returns true when it handled the named action.
        assertTrue(bridge.execute("registerObserver", "{\"identifier\":\"cart\",\"key\":\"count\"}", page));
        assertTrue(bridge.execute("updateContactValue", "{\"identifier\":\"cart\",\"key\":\"count\",\"value\":3}", page));
        bridge.onDestroy();
        // Event name and JSON payload, joined by a space in the recorder.
        assertEquals("[SHContactJSBridge.Event.Callback {\"value\":3}]", events.toString());
    }
}
