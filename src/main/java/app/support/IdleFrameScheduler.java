/*
 * Schedules a callback at most once: the first postWhenIdle call wins an atomic flag and hands
 * LauncherRuntime.a a Runnable. When that Runnable runs, it wraps the callback with a timestamp in
 * an IdleFrameCallback and posts it to the Choreographer for the next frame. Posting happens only
 * on API 16 or later, and only when IdleCheckSwitch.isEnabled() returns true.
 */
package app.support;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Choreographer;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Schedules the idle task only once, through a {@link Choreographer} frame callback on API 16 and above.
 */
public class IdleFrameScheduler {

    /**
     * Static and volatile, so one assignment is seen from any thread. While it holds an IpChange,
     * postWhenIdle forwards to ipc$dispatch instead of running its body.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Set by the first call and never cleared, so later calls do nothing, even with a different
     * callback. If the API or switch check then skips posting, nothing retries it.
     */
    private static final AtomicBoolean scheduled = new AtomicBoolean(false);

    public static void postWhenIdle(@NonNull final Runnable callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (scheduled.compareAndSet(false, true)) {
                LauncherRuntime.a(new Runnable() {

                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The timestamp is taken when this Runnable runs, not when
                            // postWhenIdle was called.
                            IdleFrameCallback callbackReal = new IdleFrameCallback(System.nanoTime(), callback);
                            if (Build.VERSION.SDK_INT >= 16) {
                                boolean idelCheckSwitch = IdleCheckSwitch.isEnabled();
                                Logger3.debug("Sche-LifeCycle", "idle check switch is " + idelCheckSwitch);
                                if (idelCheckSwitch) {
                                    Choreographer.getInstance().postFrameCallback(callbackReal);
                                }
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                });
            }
        } else {
            ipChange.ipc$dispatch("a.(Ljava/lang/Runnable;)V", new Object[]{callback});
        }
    }
}
