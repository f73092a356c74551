/*
 * Base for presenters that run user actions only while a login session is valid. The constructor
 * stores the context and then calls the subclass's getRequestService, so that override runs before
 * the subclass's own field initializers. runWithLoginCheck either continues at once or first asks
 * LoginHelper to log in and continues on success. Both paths end in runActionWithFilter, which
 * debounces through one Handler so only the last action posted within 300 ms runs.
 */
package app.support;

import android.content.Context;
import android.os.Handler;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.beans.impl.AbstractAppHook;
import com.taobao.homeai.beans.impl.LoginHelper;

public abstract class BaseRequestPresenter<T extends RequestService> {
    public static transient volatile IpChange $ipChange;

    private static final int DELAY_TIME_MILLIS = 300;
    public Context mContext;
    /**
     * Created without a Looper argument, so it binds to the constructing thread's Looper, and the
     * posted actions run on that thread.
     */
    private Handler handler = new Handler();
    public T mRequestService;

    public abstract T getRequestService();

    public BaseRequestPresenter(Context context) {
        this.mContext = context;
        mRequestService = getRequestService();
    }

    public void runWithLoginCheck(final Runnable runnable) {
        IpChange ipChangeLocal = $ipChange;
        if (ipChangeLocal != null && ipChangeLocal instanceof IpChange) {
            ipChangeLocal.ipc$dispatch("runWithLoginCheck.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
            return;
        }
        boolean isExpired = !LoginHelper.getInstance().isSessionValid();
        if (isExpired) {
            // Only onLoginSuccess is overridden here, so the runnable runs only after a successful
            // login.
            LoginHelper.getInstance().loginWithCallback(true, new AbstractAppHook() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoginSuccess() {
                    IpChange ipChangeLocal = $ipChange;
                    if (ipChangeLocal != null && ipChangeLocal instanceof IpChange) {
                        ipChangeLocal.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }
                    runActionWithFilter(runnable);
                }
            });
            return;
        }
        runActionWithFilter(runnable);
    }

    private void runActionWithFilter(final Runnable runnable) {
        IpChange ipChangeLocal = $ipChange;
        if (ipChangeLocal != null && ipChangeLocal instanceof IpChange) {
            ipChangeLocal.ipc$dispatch("runActionWithFilter.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
            return;
        }
        // Clearing all pending callbacks first makes a later call cancel an earlier one. For
        // example, calls at 0 ms and 200 ms run only the second action, at 500 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChangeLocal = $ipChange;
                if (ipChangeLocal != null && ipChangeLocal instanceof IpChange) {
                    ipChangeLocal.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                runnable.run();
            }
        }, DELAY_TIME_MILLIS);
    }
}
