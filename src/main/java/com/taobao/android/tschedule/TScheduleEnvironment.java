package com.taobao.android.tschedule;

import android.content.Context;

import com.taobao.tao.Globals;

/**
 * What the scheduler's tasks run in: the app's context.
 */
public class TScheduleEnvironment {

    public static Context getContext() {
        return Globals.getApplication();
    }
}
