/*
 * Builds a UT custom hit from the event fields and sends it through the default tracker. For event
 * ids 2101 and 2201 it also reports the same data to BehaviR as a tap or an appearance, using
 * toArgs to turn the extra map into "key=value" strings.
 */
package app.support;

import com.taobao.android.behavir.BehaviR;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

/**
 * Sends custom UT events and reports taps and appearances to BehaviR.
 */
public class AnalyticsEventSender implements AnalyticsSink {

    @Override
    public void send(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, args);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
        // Any other event id goes to UT only.
        if (eventId == 2101) {
            BehaviR.getInstance().commitNewTap(page, arg1, null, toArgs(args));
        } else if (eventId == 2201) {
            BehaviR.getInstance().trackAppear(page, arg1, null, null, toArgs(args));
        }
    }


    public static String[] toArgs(Map<String, String> args) {
        // A null or empty map gives null rather than an empty array.
        if (args == null || args.size() == 0) {
            return null;
        }
        String[] params = new String[args.size()];
        int i = 0;
        for (String key : args.keySet()) {
            String value = args.get(key);
            // Null values are skipped without shrinking the array, so {a=1, b=null} yields ["a=1",
            // null].
            if (value == null) {
                continue;
            }
            params[i++] = String.format("%s=%s", key, value);
        }

        return params;
    }
}
