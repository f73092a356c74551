/*
 * Holds the launcher's setup and answers the job engine's two questions about a job: which task
 * runs it and whether it blocks. Tasks come from the config source on first request and are then
 * cached by job name, so every stage that names a job shares one task object. Each genMain method
 * hands the caller's builder to one stage method of the source's stage definitions, which adds
 * that stage's jobs. The constructor subscribes the status tracker to the registry, so the tracker
 * records every finished task the registry is told of.
 */
package com.taobao.android.launcher.config;

import com.taobao.android.job.core.ActivityComponentBuilder;
import com.taobao.android.job.core.task.TaskSupplier;
import com.taobao.android.launcher.biz.task.LauncherTaskBase;
import com.taobao.android.launcher.impl.ListenerRegistry;
import com.taobao.android.launcher.impl.StatusTracker;
import com.taobao.android.launcher.impl.TaskCache;

import java.util.concurrent.Callable;

/**
 * The launcher's setup: the stage definitions and task table from the config source, the task
 * cache and the listeners told of every finished task.
 */
public class LauncherConfig {

    public final String name;

    public final ListenerRegistry registry;

    public final StatusTracker statusTracker;

    private final ConfigSource<String> source;

    private final TaskCache<String, Void> cache;

    private LauncherConfig(ConfigBuilder builder) {
        this.name = builder.name;
        this.registry = builder.registry;
        this.statusTracker = builder.statusTracker;
        this.source = builder.source;
        // A builder without a cache gets a fresh empty one, so two configs share tasks only when
        // the same cache is passed to both.
        this.cache = builder.cache != null ? builder.cache : new TaskCache<String, Void>();
        // The registry must be non-null here; registering the same tracker again is harmless
        // because the registry drops duplicates.
        this.registry.register(statusTracker);
    }

    /**
     * The task of a job, built once and kept in the cache.
     */
    public LauncherTaskBase getTask(String jobName) {
        Callable<Void> cached = cache.get(jobName);
        // Only a LauncherTaskBase counts as a hit; any other callable stored under the name is
        // passed over and replaced once the source builds a task.
        if (cached instanceof LauncherTaskBase) {
            return (LauncherTaskBase) cached;
        }
        LauncherTaskBase task = source.createTask(jobName);
        // Null results are not cached, so each request for an unknown name asks the source again
        // and returns null again.
        if (task != null) {
            cache.put(jobName, task);
        }
        return task;
    }

    public TaskSupplier<String, Void> getTaskSupplier() {
        return new TaskSupplier<String, Void>() {
            @Override
            public Callable<Void> get(String id) {
                return getTask(id);
            }

            @Override
            public boolean isBlocking(String id) {
                LauncherTaskBase task = getTask(id);
                // A missing task counts as blocking; otherwise a task blocks when it is immediate,
                // or when it is blocking and not deferred. For example, a blocking, deferred,
                // non-immediate task gives false.
                return task == null || task.isImmediate() || (task.isBlocking() && !task.isDeferred());
            }
        };
    }

    /**
     * Each genMain method forwards to the stage method its body names; the letters do not run in
     * the order of these methods, so check the body before changing a mapping.
     */
    public void genMainLaunch(ActivityComponentBuilder builder) {
        source.getStages().b(builder);
    }

    public void genMainAttachDebug(ActivityComponentBuilder builder) {
        source.getStages().e(builder);
    }

    public void genMainAttachHead(ActivityComponentBuilder builder) {
        source.getStages().c(builder);
    }

    public void genMainAttachTail(ActivityComponentBuilder builder) {
        source.getStages().d(builder);
    }

    public void genMainAttach(ActivityComponentBuilder builder) {
        source.getStages().a(builder);
    }

    public void genMainCreate(ActivityComponentBuilder builder) {
        source.getStages().f(builder);
    }

    public void genMainFirstActivity(ActivityComponentBuilder builder) {
        source.getStages().g(builder);
    }

    public void genMainSchemaWaked(ActivityComponentBuilder builder) {
        source.getStages().s(builder);
    }

    public void genMainForeground(ActivityComponentBuilder builder) {
        source.getStages().k(builder);
    }

    public void genMainBackground(ActivityComponentBuilder builder) {
        source.getStages().h(builder);
    }

    public void genMainBootFinished(ActivityComponentBuilder builder) {
        source.getStages().i(builder);
    }

    public void genMainColdLogin(ActivityComponentBuilder builder) {
        source.getStages().j(builder);
    }

    public void genMainLogin(ActivityComponentBuilder builder) {
        source.getStages().q(builder);
    }

    public void genMainLogout(ActivityComponentBuilder builder) {
        source.getStages().r(builder);
    }

    public void genMainIdle(ActivityComponentBuilder builder) {
        source.getStages().p(builder);
    }

    public void genMainIdle5s(ActivityComponentBuilder builder) {
        source.getStages().o(builder);
    }

    public void genMainIdle10s(ActivityComponentBuilder builder) {
        source.getStages().l(builder);
    }

    public void genMainIdle15s(ActivityComponentBuilder builder) {
        source.getStages().m(builder);
    }

    public void genMainIdle30s(ActivityComponentBuilder builder) {
        source.getStages().n(builder);
    }
    /**
     * The registry, tracker and source are required up front; name and cache are optional and stay
     * null when not set.
     */
    public static class ConfigBuilder {

        private final ListenerRegistry registry;
        private final StatusTracker statusTracker;
        private final ConfigSource<String> source;
        private String name;
        private TaskCache<String, Void> cache;

        public ConfigBuilder(ListenerRegistry registry, StatusTracker statusTracker, ConfigSource<String> source) {
            this.registry = registry;
            this.statusTracker = statusTracker;
            this.source = source;
        }

        public ConfigBuilder name(String name) {
            this.name = name;
            return this;
        }

        public ConfigBuilder cache(TaskCache<String, Void> cache) {
            this.cache = cache;
            return this;
        }

        public LauncherConfig build() {
            return new LauncherConfig(this);
        }
    }
}
