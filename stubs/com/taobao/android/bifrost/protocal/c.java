// Stand-in for the Bifrost kit protocol layer: short access to the log, the tracker and the environment of the registered provider.
package com.taobao.android.bifrost.protocal;

import android.util.Log;

import java.util.Map;

import app.support.AppEnvironment;
import app.support.TrackerService;

public class c {

    /** The kit's log; null while no provider is registered. */
    public static Logger b() {
        return ProtocolRegistry.getInstance().getProvider() == null ? null : new Logger();
    }

    /** The tracker of the registered provider; its calls are dropped while there is none. */
    public static Tracker d() {
        return new Tracker(ServiceLocator.getPageProvider());
    }

    /** The environment of the registered provider. */
    public static Environment f() {
        return new Environment(ServiceLocator.getInfoProvider());
    }

    public static class Logger {
        public void a(String tag, String message) {
            Log.i(tag, message);
        }
    }

    public static class Tracker {
        private final TrackerService tracker;

        Tracker(TrackerService tracker) {
            this.tracker = tracker;
        }

        /** An exposure of a component of the given business. */
        public void a(String bizCode, String action, Map<String, String> params) {
            if (tracker != null) {
                tracker.trackEvent(bizCode, action, params);
            }
        }

        /** A click on a component of the given business. */
        public void b(String bizType, String action, Map<String, String> params) {
            if (tracker != null) {
                tracker.trackEvent(bizType, action, params);
            }
        }
    }

    public static class Environment {
        private final AppEnvironment environment;

        Environment(AppEnvironment environment) {
            this.environment = environment;
        }

        /** Whether the app says it is debuggable; false while no environment is registered. */
        public boolean b() {
            return environment != null && environment.isDebuggable();
        }
    }
}
