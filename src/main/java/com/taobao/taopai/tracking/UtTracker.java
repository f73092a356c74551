/*
 * Delivers BaseTracker hooks to two backends. Errors and content go to an error reporter as
 * TAOPAI_ERROR events, with stack aggregation for errors and content aggregation for content
 * reports. Key/value events, device reports and custom events become UT Analytics custom hits on
 * the default tracker. Both backends are obtained once, in the constructor.
 */
package com.taobao.taopai.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Map;

public final class UtTracker extends BaseTracker {

    private final com.alibaba.ha.bizerrorreporter.c errorReporter;
    private final UTTracker utTracker;

    public UtTracker() {
        this.errorReporter = com.alibaba.ha.bizerrorreporter.c.a();
        this.utTracker = UTAnalytics.getInstance().getDefaultTracker();
    }

    @Override
    protected void onError(int level, @NonNull Throwable throwable, @Nullable String userId, @Nullable String detail) throws Throwable {
        final Context context = com.alibaba.motu.tbrest.b.a().a;


        com.alibaba.ha.bizerrorreporter.module.a_2 beEvent = new com.alibaba.ha.bizerrorreporter.module.a_2();
        beEvent.b = AggregationType.STACK;
        beEvent.a = "TAOPAI_ERROR";
        beEvent.d = userId;
        // The numeric level is sent as its decimal string.
        beEvent.c = String.valueOf(level);
        beEvent.j = detail;
        // Each report records the calling thread and the throwable.
        beEvent.l = Thread.currentThread();
        beEvent.k = throwable;
        beEvent.f = null;

        this.errorReporter.a(context, beEvent);
    }

    @Override
    protected void onContent(@NonNull String userId, @Nullable String content, @Nullable Throwable throwable, @Nullable String detail) throws Throwable {
        final Context context = com.alibaba.motu.tbrest.b.a().a;

        com.alibaba.ha.bizerrorreporter.module.a_2 beEvent = new com.alibaba.ha.bizerrorreporter.module.a_2();
        beEvent.b = AggregationType.CONTENT;
        beEvent.a = "TAOPAI_ERROR";
        beEvent.d = userId;
        beEvent.c = content;
        beEvent.j = detail;
        beEvent.l = Thread.currentThread();
        beEvent.k = throwable;

        this.errorReporter.a(context, beEvent);
    }

    @Override
    protected void onEvent(String eventId, String... pairs) throws Throwable {
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(null)
                .setEventPage(eventId)
                .setProperty("_field_event_id", "2201")
                ;

        // pairs is read as alternating keys and values. With an odd count, the last read goes out
        // of range; BaseTracker.event swallows that exception, so no hit is sent.
        for (int i = 0; i < pairs.length; i += 2) {
            builder.setProperty(pairs[i], pairs[i + 1]);
        }
        this.utTracker.send(builder.build());
    }

    @Override
    protected void onDeviceReport(String data, String desc) {
        // Each device report is a hit named DeviceReport on a fixed page, with data as the type
        // property and desc as the content property.
        Map<String, String> hit = new UTHitBuilders.UTCustomHitBuilder("DeviceReport")
                .setEventPage("Tixel2")
                .setProperty("_field_event_id", "2201")
                .setProperty("type", data)
                .setProperty("sdk_version", "6.16.3.43-tb")
                .setProperty("content", desc)
                .build();

        this.utTracker.send(hit);
    }

    @Override
    public void onCustomEvent(String eventId, String eventName, String key, String value) {
        // eventId names the hit, eventName is set as _field_arg2, and the key/value pair is added
        // as one property. BaseTracker wraps no guard around this method, so exceptions reach the
        // caller.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventId)
                .setProperty("_field_arg2", eventName);

        builder.setProperty(key, value);
        utTracker.send(builder.build());
    }
}
