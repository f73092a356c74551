// Stand-in for the mini-app engine (Triver kit, a host this build has not): tells the engine's own links apart.
// No engine runs in this build, so no link is one of its mini-apps.
package com.alibaba.triver.kit.api.utils;

import android.net.Uri;

public class k {

    /** Whether the link opens a mini-app. */
    public static boolean c(Uri uri) {
        return false;
    }

    /** The id of the template the mini-app is built from, or null. */
    public static String b(com.alibaba.ariver.app.api.App app) {
        com.alibaba.ariver.resource.api.models.AppModel model =
                app == null ? null : app.getData(com.alibaba.ariver.resource.api.models.AppModel.class);
        if (model == null || model.getAppInfoModel() == null || model.getAppInfoModel().getTemplateConfig() == null) {
            return null;
        }
        return model.getAppInfoModel().getTemplateConfig().getTemplateId();
    }

    /** Whether the mini-app link carries a code the page should handle first. */
    public static boolean d(Uri uri) {
        return false;
    }

    /** Whether the package can serve a preload (the check named by tag): it is there. */
    public static boolean a(com.alibaba.ariver.resource.api.content.ResourcePackage resource, String tag) {
        return resource != null;
    }

    /** Whether the mini-app is gone (none, or exited), so nothing is preloaded for it. */
    public static boolean d(com.alibaba.ariver.app.api.App app) {
        return app == null || app.isExited();
    }
}
