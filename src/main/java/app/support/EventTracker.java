/*
 * Sends one custom analytics hit per call through the UT analytics default tracker. The hit is
 * named from the page and event id, tagged with the page, and carries each property pair. Any
 * failure while building or sending the hit is swallowed here.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class EventTracker {

    /**
     * When a non-null IpChange is set, each method in this class hands its arguments to it and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public final static void trackEvent(String eventPage, String eventId,
                                        Map<String, String> properties) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = EventTracker.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V",
                    new Object[]{eventPage, eventId, properties});
            return;
        }
        try {
            // The hit name joins the page and the id with an underscore; for example, page "Home"
            // and id "Click" give "Home_Click".
            String arg = eventPage + "_" + eventId;
            UTHitBuilders.UTCustomHitBuilder utHitBuilder = new UTHitBuilders.UTCustomHitBuilder(
                    arg);
            utHitBuilder.setEventPage(eventPage);
            String log = "";
            // A null map adds no properties; the hit is still built and sent.
            if (null != properties)
                for (String key : properties.keySet()) {
                    utHitBuilder.setProperty(key, properties.get(key));
                    log += ("[" + key + ":" + properties.get(key) + "]");
                }

            Map<String, String> map = utHitBuilder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } catch (Throwable t) {
        }
    }
}
