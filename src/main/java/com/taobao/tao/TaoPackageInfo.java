package com.taobao.tao;

import com.taobao.homeai.AppPackageInfo;

/**
 * The app package's channel id and its tag (the version name) for reports.
 */
public class TaoPackageInfo {

    public static String getTTID() {
        return AppPackageInfo.getTtid();
    }

    public static String getPackageTag() {
        return AppPackageInfo.getVersionName();
    }
}
