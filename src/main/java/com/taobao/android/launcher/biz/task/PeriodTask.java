package com.taobao.android.launcher.biz.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A launch job that runs its body at most once per period; the last run is kept in the
 * "launcher_period_task" preferences under the job name.
 */
public abstract class PeriodTask extends LauncherTaskBase {

    public PeriodTask(String name) {
        super(name);
    }

    public abstract long getPeriod();

    /**
     * The unit of getPeriod.
     */
    public abstract TimeUnit b();

    public abstract void a(Context context, Map<String, Object> params);

    @Override
    public void a(Application application, HashMap<String, Object> params) {
        SharedPreferences prefs = application.getSharedPreferences("launcher_period_task", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(name, 0L);
        if (last == 0L || now - last >= b().toMillis(getPeriod())) {
            a((Context) application, params);
            prefs.edit().putLong(name, now).apply();
        }
    }
}
