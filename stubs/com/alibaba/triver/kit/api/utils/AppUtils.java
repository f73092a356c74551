// Stand-in for the Triver kit's app helper: whether this is the app's main process.
package com.alibaba.triver.kit.api.utils;

import android.app.Application;

import com.taobao.android.community.common.AppHolder;

public class AppUtils {

    /** Whether the app's URLs must come from trusted domains: always, in this build. */
    public static boolean needsDomainCheck(com.alibaba.ariver.app.api.App app) {
        return true;
    }

    /** The engine's page about a mini-app. */
    public static String getAboutUrl() {
        return "https://m.miniapp.example/about";
    }

    /** The engine's page of a mini-app's authorisations. */
    public static String getAuthorizeUrl() {
        return "https://m.miniapp.example/authorize";
    }

    /** Whether the page runs in the engine's new container (it says so in its query). */
    public static boolean isNewContainer(android.net.Uri uri) {
        return "true".equals(uri.getQueryParameter("newContainer"));
    }

    public static boolean isMainProcess() {
        Application app = AppHolder.getApplication();
        return app == null || app.getPackageName().equals(Application.getProcessName());
    }
}
