/*
 * Configures app routing when constructed: it sets the homepage URL and the router URLs, then
 * installs a navigation preprocessor that hands each outgoing intent to Router.route, using the
 * main activity held by the base adapter.
 */
package com.taobao.tphome.homepage;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.MainTabUris;
import com.taobao.router.core.BaseRouterAdapter;
import com.taobao.router.core.Router;
import com.taobao.tao.log.TLog;

public class HomeRouter extends BaseRouterAdapter {

    public HomeRouter(Class<? extends Activity> mainActivityClass) {
        super(mainActivityClass);
        IHomeAppEnv.getInstance().setHomepageUrl("tphome://m.tphome.com/main");
        Router.setUrls("tphome://m.tphome.com/main?tab=home",
                "tphome://m.tphome.com/login_container");
        Nav.registerPreprocessor(new Nav.f() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                // With no live main activity the intent is not routed and true is returned.
                if (activityRef == null || activityRef.get() == null) {
                    TLog.loge("RouterAdapter", "NavPreprocessor", "mainActivityRef null");
                    return true;
                }
                // The third argument tells Router.route whether the intent's data URI is a
                // main-tab URI.
                boolean maytoMain = Router.route(activityRef.get(), intent, MainTabUris.isMainTabUri(intent.getData()));
                return maytoMain;
            }
        });
    }
}
