// Stand-in for the message kit's tracking provider: control clicks and page enter and leave, as the app reports them.
package com.taobao.message.kit.provider;

import android.app.Activity;

import java.util.Map;

public interface UserTrackProvider {
    void ctrlClick(String logKey, String pageName);

    void ctrlClick(String logKey, String spm, Map<String, String> properties);

    void enterPage(Activity activity, String pageName);

    void leavePage(Activity activity);
}
