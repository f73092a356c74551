package com.taobao.wopccore;

import android.app.Application;

/** The open platform's core: the host application it works in, set up and started once. */
public class WopcCore {

    private static Application application;

    public static void attachApplication(Application app) {
        application = app;
    }

    /** Needs the application and the services bound before it. */
    public static void setup() {
        if (application == null) {
            throw new IllegalStateException("attachApplication first");
        }
    }

    /** Nothing of the core runs in the background here; the bridges work on each call. */
    public static void start() {
    }
}
