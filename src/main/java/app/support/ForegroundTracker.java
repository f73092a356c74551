/*
 * Tracks whether the app is in the foreground by counting activity starts minus stops in a static
 * counter, and notifies a listener when that state changes. getInstance lazily creates one shared
 * instance. On the first call only, it seeds the count from ActivityStack and registers for
 * lifecycle callbacks; later calls ignore their application argument. A start that brings the
 * count to 1 reports foreground, and a stop that brings it to zero or below reports background.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.tao.log.TLog;

/**
 * 侦测任务栈是否切换
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance;
    private static int startedActivityCount;//记录activity启动个数，用来判断是否从前台切到后台

    private TaskSwitchListener taskSwitchListener;
    private TaskSwitchObserver observer;

    public static ForegroundTracker getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundTracker();
            // Seeding with the activities ActivityStack already holds keeps the count in line with
            // stop events that arrive later for activities started before registration.
            startedActivityCount = ActivityStack.getInstance().getActivityCount();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Starts and stops keep the count balanced. The foreground callback fires only when the
        // count goes from 0 to 1.
        ++startedActivityCount;
        TLog.loge("RouterAdapter","onActivityStarted","" + startedActivityCount);
        if (startedActivityCount == 1) {
            if (taskSwitchListener != null) {
                taskSwitchListener.onTaskSwitchToForeground();
            }
            TLog.loge("RouterAdapter","onActivityStarted",startedActivityCount + "  说明是从后台到前台");
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Uses <= 0 so background still fires if the count goes negative. For example, a seed of 0
        // followed by one stop gives -1 and still reports background.
        --startedActivityCount;
        TLog.loge("RouterAdapter","onActivityStopped","" + startedActivityCount);
        if (startedActivityCount <= 0) {
            if (taskSwitchListener != null) {
                taskSwitchListener.onTaskSwitchToBackground();
                // Unlike the foreground log, this log is written only when a listener is set.
                TLog.loge("RouterAdapter","onActivityStopped",startedActivityCount + "  说明是从前台到后台");
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Single slot: a later call replaces the earlier listener, and null turns off both callbacks.
     */
    public void setTaskSwitchListener(TaskSwitchListener taskSwitchListener) {
        this.taskSwitchListener = taskSwitchListener;
    }

    public void setObserver(TaskSwitchObserver observer) {
        this.observer = observer;
    }

    /**
     * Called from the lifecycle callbacks on the thread that delivers them.
     */
    public interface TaskSwitchListener {
        void onTaskSwitchToForeground();

        void onTaskSwitchToBackground();
    }

    public interface TaskSwitchObserver {

    }


}
