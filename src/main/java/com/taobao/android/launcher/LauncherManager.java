package com.taobao.android.launcher;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.taobao.android.job.core.ActivityComponentBuilder;
import com.taobao.android.job.core.ExecutionContext;
import com.taobao.android.job.core.JobEngine;
import com.taobao.android.job.core.Stage;
import com.taobao.android.job.core.StageFactory;
import com.taobao.android.job.core.StageFactoryProvider;
import com.taobao.android.job.core.task.ExecutionResultList;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.common.LauncherComponent;
import com.taobao.android.launcher.config.LauncherConfig;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.support.MainScheduler;

/**
 * Builds the stages of a launch from the config and runs them on the launcher's engines. A
 * subclass decides which stage each lifecycle event starts.
 */
public abstract class LauncherManager {

    protected final LauncherConfig config;

    private final LauncherDispatcher dispatcher;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Set<String> pendingExclusive = new HashSet<String>();

    private StageFactory<String, Void> launcherFactory;

    private StageFactory<String, Void> demandFactory;

    public LauncherManager(LauncherConfig config) {
        this.config = config;
        this.dispatcher = new LauncherDispatcher(this);
    }

    /**
     * The scheduler of the app's process.
     */
    public static LauncherManager create(String processName, LauncherConfig config) {
        return new MainScheduler(config);
    }

    public abstract JobEngine<String, Void> createLauncherEngine();

    public abstract JobEngine<String, Void> createDemandEngine();

    public abstract LauncherComponent getComponent();

    public LauncherDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Builds both engines; stages created before this call build them on demand.
     */
    public synchronized void prepare() {
        if (launcherFactory == null) {
            launcherFactory = StageFactoryProvider.create(createLauncherEngine());
        }
        if (demandFactory == null) {
            demandFactory = StageFactoryProvider.create(createDemandEngine());
        }
    }

    protected Stage<String, Void> createStage(String name) {
        prepare();
        return launcherFactory.createStage(name, config.getTaskSupplier(), config.registry);
    }

    protected Stage<String, Void> createDemandStage(String name) {
        prepare();
        return demandFactory.createStage(name, config.getTaskSupplier(), config.registry);
    }

    /**
     * Runs the stage now, in the calling thread, then tells the callback.
     */
    protected void schedule(Stage<String, Void> stage, ExecutionContext context, LaunchCallback<String, Void> callback) {
        prepare();
        Pair<ExecutionResultList<String, Void>, ExecutionSummary> result = launcherFactory.schedule(context, stage);
        if (callback != null) {
            callback.onFinished(stage, result.second);
        }
    }

    /**
     * Runs every job of the stage in the calling thread.
     */
    protected void scheduleDirect(Stage<String, Void> stage, LaunchCallback<String, Void> callback) {
        schedule(stage, ExecutionContext.DIRECT, callback);
    }

    /**
     * Runs the stage on the main thread after the delay.
     */
    protected void scheduleDelayed(final Stage<String, Void> stage, long delay, TimeUnit unit,
                                   final LaunchCallback<String, Void> callback) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                schedule(stage, ExecutionContext.DEFERRABLE, callback);
            }
        }, unit.toMillis(delay));
    }

    /**
     * As scheduleDelayed, but a stage of the same name still waiting drops this one.
     */
    protected void scheduleDelayedExclusive(final Stage<String, Void> stage, long delay, TimeUnit unit,
                                            final LaunchCallback<String, Void> callback) {
        synchronized (pendingExclusive) {
            if (!pendingExclusive.add(stage.getName())) {
                return;
            }
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (pendingExclusive) {
                    pendingExclusive.remove(stage.getName());
                }
                schedule(stage, ExecutionContext.DEFERRABLE, callback);
            }
        }, unit.toMillis(delay));
    }

    /**
     * The idle stage, once the main thread is first idle after boot, then the 5, 10, 15 and 30
     * second idle stages.
     */
    void onIdle() {
        Stage<String, Void> stage = createStage("m-i");
        config.genMainIdle(ActivityComponentBuilder.from(stage));
        schedule(stage, ExecutionContext.DEFERRABLE, null);

        Stage<String, Void> idle5 = createStage("m-i-5");
        config.genMainIdle5s(ActivityComponentBuilder.from(idle5));
        scheduleDelayed(idle5, 5, TimeUnit.SECONDS, null);
        Stage<String, Void> idle10 = createStage("m-i-10");
        config.genMainIdle10s(ActivityComponentBuilder.from(idle10));
        scheduleDelayed(idle10, 10, TimeUnit.SECONDS, null);
        Stage<String, Void> idle15 = createStage("m-i-15");
        config.genMainIdle15s(ActivityComponentBuilder.from(idle15));
        scheduleDelayed(idle15, 15, TimeUnit.SECONDS, null);
        Stage<String, Void> idle30 = createStage("m-i-30");
        config.genMainIdle30s(ActivityComponentBuilder.from(idle30));
        scheduleDelayed(idle30, 30, TimeUnit.SECONDS, null);
    }
}
