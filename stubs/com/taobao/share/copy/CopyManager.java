// Stand-in for the share SDK's clipboard manager (com.taobao.share.copy.CopyManager): keeps the top-activity provider the app hands in.
package com.taobao.share.copy;

import android.app.Activity;

public class CopyManager {

    private static final CopyManager INSTANCE = new CopyManager();
    private TopActivityProvider activityProvider;

    public static CopyManager getInstance() {
        return INSTANCE;
    }

    public void setActivityProvider(TopActivityProvider provider) {
        this.activityProvider = provider;
    }

    public Activity getTopActivity() {
        return activityProvider == null ? null : activityProvider.getTopActivity();
    }

    public interface TopActivityProvider {
        Activity getTopActivity();
    }
}
