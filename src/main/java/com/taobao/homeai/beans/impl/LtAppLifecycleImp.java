/*
 * Connects the app's lifecycle service to the cross-activity callbacks of a PanguApplication. Each
 * registered callback is wrapped in a CrossActivityCallbackWrapper. storedCallbacks maps each
 * callback to its wrapper, so unregistering with the same callback finds the exact wrapper that
 * was handed to the application. Both operations do nothing when the current application is not a
 * PanguApplication.
 */
package com.taobao.homeai.beans.impl;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.Keep;

import com.taobao.android.lifecycle.PanguApplication;
import com.taobao.homeai.AppContext2;

import java.util.HashMap;

import app.support.LifecycleService;

@Keep // avoid obfuscation
public class LtAppLifecycleImp implements LifecycleService {
    private static final String TAG = "common.LtAppLifecycleImp";

    private LtAppLifecycleImp() {
        storedCallbacks = new HashMap<>(8);
    }

    /**
     * The single instance is built when SingletonHolder is first initialized, which happens on the
     * first call here; the private constructor blocks any other instance.
     */
    public static LifecycleService create() {
        return LtAppLifecycleImp.SingletonHolder.getInstance();
    }

    //provide callback
    public final HashMap<Callback2, CrossActivityCallbackWrapper> storedCallbacks;

    @Override
    public void registerCrossActivityLifecycleCallback(Callback2 callback) {
        if (callback == null) {
            return;
        }
        Application application = AppContext2.getApplication();
        if (application instanceof PanguApplication) {
            PanguApplication app = (PanguApplication) application;
            CrossActivityCallbackWrapper wrapper = new CrossActivityCallbackWrapper(callback);
            // Registering the same callback again replaces its map entry with a new wrapper.
            storedCallbacks.put(callback, wrapper);
            app.registerCrossActivityLifecycleCallback(wrapper);
        }
    }


    @Override
    public void unregisterCrossActivityLifecycleCallback(Callback2 callback) {
        if (callback == null) {
            return;
        }
        Application application = AppContext2.getApplication();
        if (application instanceof PanguApplication) {
            PanguApplication app = (PanguApplication) application;
            // Removing before unregistering means an unknown or already removed callback yields
            // null, and nothing is passed to the application.
            CrossActivityCallbackWrapper wrapper = storedCallbacks.remove(callback);
            if (wrapper != null) {
                app.unregisterCrossActivityLifecycleCallback(wrapper);
            }
        }
    }


    /**
     * Stands in for one Callback2 inside the application's cross-activity interface; HashMap key
     * equality on Callback2 decides which wrapper belongs to which callback.
     */
    public class CrossActivityCallbackWrapper implements PanguApplication.CrossActivityLifecycleCallback {
        public Callback2 callback;

        public CrossActivityCallbackWrapper(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onCreated(Activity activity) {
        }

        @Override
        public void onDestroyed(Activity activity) {
        }

        @Override
        public void onStarted(Activity activity) {
        }

        @Override
        public void onStopped(Activity activity) {
        }
    }

    public static class SingletonHolder {
        private static LtAppLifecycleImp instance = new LtAppLifecycleImp();

        public static LtAppLifecycleImp getInstance() {
            return instance;
        }
    }
}
