/*
 * Reports whether a Uri points at a main tab: its host must equal AppPackageInfo.l(), and its path
 * must appear inside the Orange "mainTabUri" value of "ihome_maintab_config".
 */
package com.taobao.homeai.utils;

import android.net.Uri;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.orange.OrangeConfig;

public class MainTabUris {
    public static boolean isMainTabUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        
        String host = uri.getHost();
        if (!AppPackageInfo.l().equals(host)) {
            return false;
        }

        String expectedPath = uri.getPath();
        String mainTabUri = OrangeConfig.getInstance().getConfig(
                "ihome_maintab_config", "mainTabUri", "");
        // This is a plain substring test, so with a config of "/main|/home" both a "/main" and a
        // "/home" path match.
        if (mainTabUri.contains(expectedPath)) {
            String logInfo = "0： isMainTabURI true; Uri: " + uri.toString()  + "; orange mainTabUri:" + mainTabUri;
            return true;
        }
        return false;
    }
}
