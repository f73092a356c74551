/*
 * Sends tracking events to the default UTAnalytics tracker in two forms: a custom hit with a fixed
 * event type and an action name built from page and event, and a control hit that carries each map
 * entry as a property. Both methods catch any Throwable, so a failed send never reaches the
 * caller.
 */
package com.tmall.wireless.magicbutton;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;

public class AnalyticsHelper {

    public final static void sendCustomHit(String pageName, String eventName, Map<String, String> args) {
        try {
            // For page "Page_ShoppingCart" and event "Button_LuckyBagExpose", the action name is
            // "Page_ShoppingCart_Button_LuckyBagExpose".
            String actionName = pageName + "_" + eventName;
            int type = 2201;

            UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(pageName, type, actionName, null, null, args);
            String argsStr = "";
            if (args != null) {
                for (String key : args.keySet()) {
                    argsStr = argsStr + "[" + key + ":" + args.get(key) + "]";
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        } catch (Throwable e) {
        }

    }

    public final static void sendControlHit(String pageName, String eventName, Map<String, String> args) {
        try {
            UTHitBuilders.UTControlHitBuilder customHitBuilder = new UTHitBuilders.UTControlHitBuilder(pageName, eventName);
            String argsStr = "";
            // A null args map sends the hit with no properties.
            if (args != null) {
                for (String key : args.keySet()) {
                    customHitBuilder.setProperty(key, args.get(key));
                    argsStr = argsStr + "[" + key + ":" + args.get(key) + "]";
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
        } catch (Throwable e) {
        }

    }


}
