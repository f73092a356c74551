package com.taobao.android.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * A launch job: its body is a(application, params), run with the launch params once the job's
 * stage reaches it.
 */
public abstract class LauncherTaskBase implements Callable<Void> {

    protected final String name;

    private boolean immediate;

    private boolean deferred;

    public LauncherTaskBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void a(Application application, HashMap<String, Object> params);

    /**
     * False lets the job run in the launcher pool rather than in the scheduling thread.
     */
    public boolean isBlocking() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean shouldRun() {
        return true;
    }

    /**
     * Always runs in the scheduling thread, whatever isBlocking says.
     */
    public void shouldRunImmediately(boolean immediate) {
        this.immediate = immediate;
    }

    /**
     * May leave the scheduling thread for the launcher pool.
     */
    public void runDeffer(boolean deferred) {
        this.deferred = deferred;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public boolean isDeferred() {
        return deferred;
    }

    /**
     * Runs the body unless the job is disabled or declines to run.
     */
    @Override
    public Void call() {
        if (isEnabled() && shouldRun()) {
            a(LauncherRuntime.application, LauncherRuntime.sLaunchParam);
        }
        return null;
    }
}
