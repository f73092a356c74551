/*
 * Exercises the error view's retry button with dynamic-proxy fakes for the bridge, the page
 * context and the app monitor, using counters for reloads and monitor calls. The first test clicks
 * three times and checks the reloads, the monitor calls and the stored retry count, then checks
 * that the button is hidden. The second test gives a bridge whose getStartParams answers null and
 * checks that one click still reloads and advances RetryInfo. The monitor goes through RVProxy,
 * which is global, so each test registers its own.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.RetryInfo;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

/** The mini-app's error page: Retry reloads the app, at most three times. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActionTest {

    @Test
    public void retryReloadsUpToThreeTimesThenGoesAway() {
        final RetryInfo retry = new RetryInfo();
        final Bundle startParams = new Bundle();
        final AtomicInteger reloads = new AtomicInteger();
        final Bridge bridge = (Bridge) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Bridge.class},
                (p, m, a) -> {
                    // Dispatch is by method name. getData hands back the same RetryInfo on every
                    // call, so its count carries across clicks.
                    switch (m.getName()) {
                        case "getData": return retry;
                        case "getStartParams": return startParams;
                        case "reload": reloads.incrementAndGet(); return null;
                        // Any other method answers false for a boolean return and null otherwise.
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
        PageContext2 page = (PageContext2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PageContext2.class}, (p, m, a) -> m.getName().equals("getBridge") ? bridge
                        : m.getReturnType() == boolean.class ? false : null);
        // the engine's monitor hears each start the page retries
        final AtomicInteger starts = new AtomicInteger();
        RVProxy.set(ITriverAppMonitorProxy.class, (ITriverAppMonitorProxy) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ITriverAppMonitorProxy.class}, (p, m, a) -> {
                    // Counts every call on the monitor, whatever the method.
                    starts.incrementAndGet();
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ErrorAction action = new ErrorAction();
        View view = action.createView(activity);
        action.setFrame(page);
        ErrorInfo error = new ErrorInfo();
        error.title = "加载失败";
        action.showError(error, true);

        // Found by its text, and the same view is checked on each pass of the loop.
        View retryButton = Views.withText(view, "重试");
        for (int i = 0; i < 3; i++) {
            // Visible before each of the three clicks, so the third click is still a real tap.
            assertEquals(View.VISIBLE, retryButton.getVisibility());
            retryButton.performClick();
        }
        assertEquals(3, reloads.get());
        assertEquals(3, starts.get());
        // The retry count is stored as an int under triverErrorRetryTime, and after three clicks
        // it reads 3.
        assertEquals(3, startParams.getInt("triverErrorRetryTime"));
        // After the third retry the button is hidden.
        assertEquals(View.GONE, retryButton.getVisibility());
    }

    @Test
    public void retryReloadsAnAppStartedWithoutStartParams() {
        final RetryInfo retry = new RetryInfo();
        final AtomicInteger reloads = new AtomicInteger();
        // There is no getStartParams case, so the default branch answers null, which stands for an
        // app started without start params.
        final Bridge bridge = (Bridge) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Bridge.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getData": return retry;
                        case "reload": reloads.incrementAndGet(); return null;
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
        PageContext2 page = (PageContext2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{PageContext2.class}, (p, m, a) -> m.getName().equals("getBridge") ? bridge
                        : m.getReturnType() == boolean.class ? false : null);
        RVProxy.set(ITriverAppMonitorProxy.class, (ITriverAppMonitorProxy) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ITriverAppMonitorProxy.class}, (p, m, a) -> null));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ErrorAction action = new ErrorAction();
        View view = action.createView(activity);
        action.setFrame(page);
        ErrorInfo error = new ErrorInfo();
        error.title = "加载失败";
        action.showError(error, true);

        Views.withText(view, "重试").performClick();
        assertEquals(1, reloads.get());
        // The count lives in RetryInfo itself, so it advances even without start params.
        assertEquals(1, retry.retryCount);
    }
}
