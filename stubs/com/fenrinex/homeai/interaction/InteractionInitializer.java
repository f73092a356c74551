// Stand-in for the interaction kit's start (likes, follows, collections): keeps the application and the launch params it is started with.
package com.fenrinex.homeai.interaction;

import android.app.Application;

import java.util.HashMap;

public class InteractionInitializer {

    private static Application application;
    private static HashMap<String, Object> launchParams;

    public static void init(Application app, HashMap<String, Object> params) {
        application = app;
        launchParams = params;
    }
}
