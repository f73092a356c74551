/*
 * Checks navigation intents and decides whether they go ahead: `a` resolves the intent's URI
 * through `ReferrerUtils`, returning true to let navigation continue or false to cancel it. HTTP
 * targets are held back while WindVaneSDK is not initialized. In that case `navigateWhenReady`
 * cancels the current attempt and issues a fresh `Nav` call to the same URL 150 ms later. When the
 * static `$ipChange` field is set, each method of the class passes its arguments to that object
 * and returns its answer instead of running its own body.
 */
package com.taobao.homeai.processor;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.ReferrerUtils;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;

public class IHomeWebNavProcessor implements Nav.i {
    public static transient volatile/* synthetic */ IpChange $ipChange;

    private static boolean delayEnabled = false;

    @Override
    public boolean beforeNavTo(Intent intent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z", new Object[]{this, intent})).booleanValue();
        }
        // Unless the call is dispatched to `$ipChange`, every intent gets false here.
        return false;
    }

    public int pendingCount = 0;

    @Override
    public boolean a(Nav nav, Intent intent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("a.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z", new Object[]{this, nav, intent})).booleanValue();
        }
        // Any exception raised below, including one from `navigateWhenReady`, is logged and then
        // falls through to return true, so a failure never blocks navigation.
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                String targetUrl = ReferrerUtils.getReferrerUrl(uri.toString(), intent);
                if (!TextUtils.isEmpty(targetUrl)) {
                    if (targetUrl.contains("wh_weex=true")) {
                        return true;
                    } else if (ReferrerUtils.isHttpUrl(uri)) {
                        return navigateWhenReady(targetUrl);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TLog.loge("IHOME", "IHomeWebNavProcessor", e.toString());
        }
        // A null URI, an empty resolved URL or a non-HTTP URI all end here and allow navigation.
        return true;
    }

    private boolean navigateWhenReady(final String targetUrl) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{this, targetUrl})).booleanValue();
        }
        if (!WindVaneSDK.isInitialized()) {
            TLog.loge("IHOME", "IHomeWebNavProcessor", "delay2Go WindVaneSDK has not ready, please wait: " + targetUrl);
            // WindVane is not ready yet: retry the navigation after a short delay
            new Handler().postDelayed(new Runnable() {
                public transient volatile/* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // Only the resolved URL is reused, so extras and flags of the original intent
                    // are not carried into the retried navigation.
                    Nav.from(Globals.getApplication()).toUri(targetUrl);
                }
            },150);
            return false;
        }
        TLog.loge("IHOME", "IHomeWebNavProcessor", "run targetUrl:" + targetUrl);
        // True lets the current navigation proceed immediately.
        return true;
    }
}
