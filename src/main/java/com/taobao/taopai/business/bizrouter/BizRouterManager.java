/*
 * Holds one process-wide BizRouter, built lazily from the first activity that asks and fed that
 * activity's launching intent. Every getInstance call attaches the calling activity. reset
 * releases the router and clears it, so the next call builds a fresh one.
 */
package com.taobao.taopai.business.bizrouter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import app.support.WorkflowController;

public class BizRouterManager {

    private static BizRouter instance;


    public static BizRouter  getInstance(@NonNull Activity activity) {
        if(instance == null) {
            synchronized ((BizRouterManager.class)) {
                instance = new WorkflowController(activity);
                Intent intent = activity.getIntent();
                instance.handleIntent(intent);
            }
        }

        instance.attach(activity);

        return instance;
    }

    public static void reset() {
        if(instance != null) {
            instance.release();
            instance = null;
        }
    }


    public static boolean isReleased() {

        // An idle router counts as released, just like a missing one.
        return instance == null || instance.isIdle();
    }
}
