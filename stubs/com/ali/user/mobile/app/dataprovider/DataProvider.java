// Stand-in for the user SDK's app data provider (com.ali.user.mobile.app.dataprovider.DataProvider): the app's context, key and device values that login requests carry.
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;
import android.provider.Settings;

public class DataProvider {

    private Context context;
    private String appkey;
    private String appVersion;
    private String ttid;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getTTID() {
        return ttid;
    }

    public void setTTID(String ttid) {
        this.ttid = ttid;
    }

    public String getDeviceId() {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getImei() {
        return getDeviceId();
    }

    public String getImsi() {
        return getDeviceId();
    }

    public String getAlipaySsoDesKey() {
        return appkey;
    }
}
