/*
 * Turns each app lifecycle callback into a job stage that is filled by the launcher config and
 * scheduled on the launcher's job engines. Every handler follows the same steps: create a stage
 * under a short queue name, let the matching config method add jobs through an
 * ActivityComponentBuilder, then schedule it with a callback that logs the ExecutionSummary and
 * passes it to JobSummaryReporter. The handlers differ only in how they schedule: deferrable,
 * direct, delayed by 200 ms, or delayed and exclusive. When the boot-finished stage completes,
 * this object is posted to IdleFrameScheduler as a Runnable. Its run() sets the launched flag and
 * runs the deferred launch task, and from then on updateOptions hands reduced pool options to the
 * launcher engine, which has this object as its listener.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.taobao.android.job.core.ActivityComponentBuilder;
import com.taobao.android.job.core.ExecutionContext;
import com.taobao.android.job.core.JobEngine;
import com.taobao.android.job.core.Stage;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.LaunchCallback;
import com.taobao.android.launcher.LaunchOptions;
import com.taobao.android.launcher.LauncherConfigFactory;
import com.taobao.android.launcher.LauncherManager;
import com.taobao.android.launcher.LauncherSettings;
import com.taobao.android.launcher.common.LauncherComponent;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.config.LauncherConfig;
import com.taobao.android.launcher.config.ab.SplitLaunchConfig;

import java.util.concurrent.TimeUnit;

public class MainScheduler extends LauncherManager implements LauncherSettings.Listener,LauncherComponent,Runnable {


    /**
     * Computed once at class load and only read by updateOptions, which uses it as the priority
     * after launch.
     */
    private static final int defaultPriority = ThreadCalculator.compute(0.0d);

    /**
     * Set by startLaunchTask and read by updateOptions. Volatile makes the true value visible to
     * readers on any thread once it is written. It is never reset to false.
     */
    private volatile boolean launched = false;
    /**
     * Built in the constructor around this instance. It is run on every call to run(), and nothing
     * guards it against running twice.
     */
    private final Runnable launchTask;

    /**
     * Read once in the constructor, so a config change later does not switch this instance between
     * split and unsplit attach and launch handling.
     */
    private final boolean splitLaunch;

    public MainScheduler(LauncherConfig launchConfig){
        super(launchConfig);
        launchTask = new DeferredLaunchRunnable(this);
        splitLaunch = SplitLaunchConfig.isEnabled(LauncherRuntime.appContext);

    }
    /**
     * Does nothing unless split launch is enabled. In that case the main-launch jobs get their own
     * deferrable "m-launch" stage.
     */
    @Override
    public void onLaunch() {
        if(splitLaunch){
            Stage<String,Void> stage = this.createStage("m-launch");
            ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
            config.genMainLaunch(builder);
            this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
                @Override
                public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                    Logger3.debug("app_launch", "genMainLaunch summary:"+summary.toString());
                    JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
                }
            });
        }

    }



    /**
     * Called only from onAppAttach and only for debuggable builds. It is the one stage sent
     * through scheduleDirect, with no ExecutionContext passed.
     */
    private void scheduleAttachDebug() {

        Stage<String,Void> stage = this.createStage("m-a-d");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainAttachDebug(builder);
        this.scheduleDirect(stage, new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> v1Stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainAttachDebug summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, v1Stage, summary);
            }
        });

    }

    /**
     * The same computed threshold fills both size arguments, with 10 as the last argument. Passing
     * this as the listener is what links the engine to updateOptions.
     */
    @Override
    public JobEngine<String, Void> createLauncherEngine(){
        int threshold = ThreadCalculator.compute(0.5d);
        LauncherSettings ls = LauncherConfigFactory.createWithListener("launcher",threshold, threshold, 10, this);
        return new JobEngine<String,Void>(ls);
    }

    /**
     * Settings for the engine named "launcher-demand": a fixed 1, a value computed with a factor
     * of 0, and 5.
     */
    @Override
    public JobEngine<String, Void> createDemandEngine(){
        LauncherSettings ls = LauncherConfigFactory.create("launcher-demand",1, ThreadCalculator.compute(0d),5);
        return new JobEngine<String,Void>(ls);
    }

    /**
     * In split mode the attach work is divided into a head stage and a tail stage. Otherwise a
     * single "m-a" stage holds all of it. In either mode the debug-attach stage is added when the
     * runtime is debuggable.
     */
    @Override
    public void onAppAttach(Context context) {

        if(splitLaunch){
            Logger3.info("Sche-LifeCycle", "onAppAttach");
            Stage<String,Void> stage = this.createStage("m-a-head");
            ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
            config.genMainAttachHead(builder);
            this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
                @Override
                public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                    Logger3.debug("app_launch", "genMainAttachHead summary:" + summary.toString());
                    JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
                }
            });

            // Built and submitted after the head stage, but as a separate stage with its own
            // callback and summary report.
            Stage<String,Void> stage2 = this.createStage("m-a-tail");
            ActivityComponentBuilder builder2 = ActivityComponentBuilder.from(stage2);
            config.genMainAttachTail(builder2);
            this.schedule(stage2, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
                @Override
                public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                    Logger3.debug("app_launch", "genMainAttachTail summary:" + summary.toString());
                    JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
                }
            });

        } else{


            Stage<String,Void> stage = this.createStage("m-a");
            ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
            config.genMainAttach(builder);
            this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
                @Override
                public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                    Logger3.debug("app_launch", "genMainAttach summary:"+summary.toString());
                    JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
                }
            });
        }

        /**
         * Main-DebugAttach
         */
        if(LauncherRuntime.debuggable){
            scheduleAttachDebug();
        }

    }

    /**
     * Always schedules one deferrable "m-a-c" stage, whether or not split launch is enabled.
     */
    @Override
    public void onAppCreated(Context context) {
        Logger3.info("Sche-LifeCycle", "onAppCreated");
        Stage<String,Void> stage = this.createStage("m-a-c");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainCreate(builder);
        this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainCreate summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    @Override
    public void onFirstActivityCreated(Activity activity){
        // The measured time covers stage creation, config population and the schedule call. It
        // does not include the time the jobs take after they are handed off.
        long startTime = System.currentTimeMillis();
        Logger3.info("Sche-LifeCycle", "onFirstActivityCreated");
        Stage<String,Void> stage = this.createStage("m-f-a");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainFirstActivity(builder);
        this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainFirstActivity summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
        long endTime = System.currentTimeMillis();
        long usedTime = endTime - startTime;
        Logger3.info("MainSchedulerV2","onFirstActivityCreated: cost time:" + usedTime);
    }

    /**
     * Schedules the deferrable "m-s-w" stage filled by genMainSchemaWaked.
     */
    @Override
    public void onSchemaWaked(Activity activity) {
        Logger3.info("Sche-LifeCycle", "onSchemaWaked");
        Stage<String,Void> stage = this.createStage("m-s-w");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainSchemaWaked(builder);
        this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainSchemaWaked summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    @Override
    public void onForeground(Activity activity) {
        Logger3.info("Sche-LifeCycle", "onForeground");

        Stage<String,Void> stage = this.createStage("m-f");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainForeground(builder);

        // Foreground jobs start after a 200 ms delay instead of being deferred. The summary log
        // marks them as "Demand".
        this.scheduleDelayed(stage, 200L, TimeUnit.MILLISECONDS,new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "Demand genMainForeground summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    @Override
    public void onBackground(Activity activity) {
        Logger3.info("Sche-LifeCycle", "onBackground");
        Stage<String,Void> stage = this.createStage("m-b");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainBackground(builder);

        // Uses the same 200 ms delayed scheduling as onForeground.
        this.scheduleDelayed(stage, 200L, TimeUnit.MILLISECONDS,new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "Demand genMainBackground summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    /**
     * The boot-finished stage is what later starts the deferred launch task, through the idle post
     * in its callback.
     */
    @Override
    public void onBootFinished() {
        Logger3.info("Sche-LifeCycle", "onBootFinished");
        final String queueName = "m-b-f";
        // The same queue name is used for the skip check and for the stage. If JobStateChecker
        // says to skip, no stage is created, no idle post happens, and launched stays false.
        if(JobStateChecker.shouldSkip(queueName)){
            return;
        }

        final Stage<String,Void> stage = this.createStage(queueName);
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainBootFinished(builder);
        this.schedule(stage, ExecutionContext.DEFERRABLE, new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainBootFinished summary:"+summary.toString());
                Logger3.info("Sche-LifeCycle", "onIdle");
                // Queues this object's run() for an idle moment once the boot-finished jobs are
                // done. That is the only path to startLaunchTask shown here. The post comes before
                // the summary report.
                IdleFrameScheduler.postWhenIdle(MainScheduler.this);
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
        Logger3.debug("dev.trace", "genMainBootFinished");
    }


    /**
     * The flag is set before the task runs, so any updateOptions call made while launchTask is
     * running already returns the reduced options.
     */
    private void startLaunchTask(){

        this.launched = true;
        launchTask.run();

    }

    /**
     * Called by IdleFrameScheduler after the boot-finished stage has finished.
     */
    @Override
    public void run() {
        startLaunchTask();
    }

    @Override
    public void onColdLogin() {
        Logger3.info("Sche-LifeCycle", "onColdLogin");
        Stage<String,Void> stage = this.createStage("m-c-l");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainColdLogin(builder);
        // The only handler that uses scheduleDelayedExclusive, still with a 200 ms delay.
        this.scheduleDelayedExclusive(stage, 200L, TimeUnit.MILLISECONDS,new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainColdLogin summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    @Override
    public void onLogin() {
        Logger3.info("Sche-LifeCycle", "onLogin");
        // Login and logout use createDemandStage, while every other handler uses createStage.
        Stage<String,Void> stage = this.createDemandStage("m-l-i");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainLogin(builder);
        this.scheduleDelayed(stage, 200L, TimeUnit.MILLISECONDS,new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                Logger3.debug("app_launch", "genMainLogin summary:"+summary.toString());
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    @Override
    public void onLogout() {
        Logger3.info("Sche-LifeCycle", "onLogout");
        Stage<String,Void> stage = this.createDemandStage("m-l-o");
        ActivityComponentBuilder builder = ActivityComponentBuilder.from(stage);
        config.genMainLogout(builder);

        // Unlike the other callbacks, this one only reports the summary and does not log it.
        this.scheduleDelayed(stage, 200L, TimeUnit.MILLISECONDS,new LaunchCallback<String, Void>() {
            @Override
            public void onFinished(Stage<String, Void> stage, ExecutionSummary summary) {
                JobSummaryReporter.report(LauncherRuntime.appContext, stage, summary);
            }
        });
    }

    // Once the launch task has run, the launcher pool switches to the reduced options.
    @Override
    public boolean updateOptions(@NonNull LaunchOptions options) {
        // Example: before the idle post has run, this returns false and leaves options unchanged.
        // Afterwards it sets coreSize 1, priority defaultPriority and mode 1, then returns true,
        // on every call.
        if (launched) {
            options.coreSize = 1;
            options.priority = defaultPriority;
            options.mode = 1;
            return true;
        }
        return false;
    }
    /**
     * The scheduler acts as its own LauncherComponent.
     */
    @Override
    public LauncherComponent getComponent() {
        return this;
    }
}
