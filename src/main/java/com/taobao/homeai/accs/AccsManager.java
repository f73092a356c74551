/*
 * Keeps one process-wide manager. Its first registerService2 call with a non-null Application
 * stores the Application and marks the manager as registered.
 */
package com.taobao.homeai.accs;

import android.app.Application;

/**
 * Registers the app's push channel services once per process.
 */
public class AccsManager {

    private static final AccsManager INSTANCE = new AccsManager();

    private Application application;

    private boolean registered;

    public static AccsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerService2(Application application) {
        // Later calls, and calls with null, return at once; synchronized ensures only one caller
        // can pass this check.
        if (registered || application == null) {
            return;
        }
        this.application = application;
        registered = true;
    }
}
