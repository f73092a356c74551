package app.support;

import com.taobao.android.launcher.common.LauncherComponent;
import com.taobao.android.launcher.common.LauncherRuntime;

/**
 * Runs once the first idle frame after boot has passed: the launch counts as finished, and its
 * length from the start of the launch is reported.
 */
public class DeferredLaunchRunnable implements Runnable {

    private final LauncherComponent component;

    public DeferredLaunchRunnable(LauncherComponent component) {
        this.component = component;
    }

    @Override
    public void run() {
        long cost = System.currentTimeMillis() - LauncherRuntime.a;
        Logger3.info("Sche-LifeCycle", "launch finished, cost:" + cost);
        StatManager.getInstance().send("launcher/launched", String.valueOf(cost));
    }
}
