// Stand-in for the mini-app engine (Triver, a host this build has not): a running mini-app's info, read from the values it was
// started with.
package com.alibaba.triver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;

public class AppInfo2 {

    private final Bundle params;
    private final App app;

    public AppInfo2(App app) {
        this.app = app;
        params = app == null || app.getParams() == null ? new Bundle() : app.getParams();
    }

    /** The running mini-app, or null. */
    public App getApp() {
        return app;
    }

    /** The spm the mini-app was opened from, or null. */
    public String getSpmSource() {
        return params.getString("spm");
    }

    /** The tracking info the mini-app was opened with, or null. */
    public String getTrackInfo() {
        return params.getString("trackInfo");
    }
}
