/*
 * Queries the system AccessibilityManager and sets a view's content description through the event
 * center. setAccessibilityDescription registers a callback with EventCenter for the given context;
 * when a DescriptionEvent reaches it, the callback asks that event's ContentDescriber for the text
 * of key and writes it to the view. The description is therefore set later, when such an event is
 * delivered, not during the call itself.
 */
package com.taobao.android.detail.sdk.utils.ocr;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.taobao.android.detail.sdk.event.basic.NullTextEvent;
import com.taobao.android.trade.event.EventCallback;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.Event2;

import app.support.DescriptionEvent;

public class AccessibilityHelper {
    public static boolean isAccessibilityEnabled(Context context) {
        try {
            // A null context or a missing service causes an exception that is printed and mapped
            // to false.
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            return accessibilityManager.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static AccessibilityManager getAccessibilityManager(Context context){
        try {
            // Unlike isAccessibilityEnabled, failure here returns null rather than false, so
            // callers must check for null.
            return (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setDescription(final Context context, final View view, final String key) {
        // Delegates with "" as the default text handed to the describer.
        setAccessibilityDescription(context, view, key, "");
    }

    public static void setAccessibilityDescription(final Context context, final View view, final String key, final String def) {
        // A null view registers nothing, so no later event can refer to it.
        if (view == null) {
            return;
        }

        final EventCallback<EventOutcome> callback = new EventCallback<EventOutcome>() {
            @Override
            public void onEvent(EventOutcome outcome, Event2 event) {
                // Events of other types are ignored; only a DescriptionEvent carrying a non-null
                // describer changes the view.
                if (event != null && (event instanceof DescriptionEvent)) {
                    DescriptionEvent descEvent = (DescriptionEvent) event;
                    ContentDescriber describer = descEvent.getDescriber();
                    if (describer != null) {
                        // key and def are captured at registration, so each delivered event
                        // describes the same key for this view.
                        String str = describer.describe(key, def);
                        view.setContentDescription(str);
                    }
                }
            }

            @Override
            public void onEventException(Event2 event) {
            }
        };

        // Each call creates and registers a fresh callback object.
        EventCenter.register(context, new NullTextEvent(), callback);
    }
}
