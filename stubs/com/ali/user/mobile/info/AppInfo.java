// Stand-in for the user SDK's app info (com.ali.user.mobile.info.AppInfo): no device-security service here, so the umid token stays empty.
package com.ali.user.mobile.info;

public class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getUmidToken() {
        return "";
    }
}
