/*
 * Holds navigation at the welcome page. init registers a preprocessor only while
 * WelcomeProvision.isProvisionNeeded() is false. That preprocessor swaps each intent's URI for
 * WELCOME_URL unless isWelcomePage already matches it. $ipChange, when set, takes over each method
 * call through ipc$dispatch.
 */
package com.taobao.homeai.launcher;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.HashMap;

public class InitIHomePrivacyNav implements Serializable {
    public static transient volatile IpChange $ipChange;
    private static final String PATH = "/welcome";
    /**
     * Built once at class load from PATH. isWelcomePage tests the literal "/welcome", which equals
     * PATH here.
     */
    private static final String WELCOME_URL = AppConfig.buildUrl(PATH);
    private final String TAG;

    public InitIHomePrivacyNav() {
        this.TAG = "InitIHomePrivacyNav";
    }

    public void init(Application application, HashMap<String, Object> env) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, env});
        } else if (!WelcomeProvision.isProvisionNeeded()) {
            TLog.loge("IHOME", "InitIHomePrivacyNav", "InitIHomePrivacyNav init");
            // Redirects every navigation to the welcome page
            Nav.registerPreprocessor(new Nav.f() {
                public static transient volatile IpChange $ipChange;

                public boolean beforeNavTo(Intent intent) {
                    if ($ipChange instanceof IpChange) {
                        return ((Boolean) $ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z", new Object[]{this, intent})).booleanValue();
                    }
                    Uri uri = intent.getData();
                    TLog.loge("IHOME", "InitIHomePrivacyNav", String.valueOf(uri));
                    // isProvisionNeeded is checked again on every navigation, so once it returns
                    // true, intents pass through unchanged. An intent with no data URI also passes
                    // through.
                    if (!(uri == null || WelcomeProvision.isProvisionNeeded())) {
                        if (!InitIHomePrivacyNav.isWelcomePage(uri)) {
                            TLog.loge("IHOME", "InitIHomePrivacyNav", " go to welcome");
                            intent.setData(Uri.parse(WELCOME_URL));
                        }
                    }
                    return true;
                }
            });
        }
    }

    private static boolean isWelcomePage(Uri uri) {
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isWelcomePage.(Landroid/net/Uri;)Z", new Object[]{uri})).booleanValue();
        }
        if (uri == null) {
            return false;
        }
        // Scheme and host must equal AppPackageInfo's values, and the path must be exactly
        // "/welcome". So a trailing slash fails, but a query such as ?from=x still counts as the
        // welcome page.
        if (!AppPackageInfo.getScheme().equals(uri.getScheme()) || !AppPackageInfo.getHost().equals(uri.getHost()) || !"/welcome".equals(uri.getPath())) {
            return false;
        }
        return true;
    }
}
