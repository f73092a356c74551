/*
 * Implements the BizTracker callbacks, and each method builds a text message from the arguments it
 * receives.
 */
package app.support;

import com.taobao.android.detail.datasdk.protocol.adapter.core.BizTracker;

import java.util.HashMap;

public class BizTrackerLogger implements BizTracker {

    private static final String TAG = "ext";

    @Override
    public void setCurrentBiz(String s) {
        // The business name passed in becomes part of a message string.
        String message = "setCurrentBiz s:" + s;
    }

    @Override
    public void onStage(String s, String s1) {
        String message = "onStage s:" + s + ", s1:" + s1;

    }

    @Override
    public void publish(String s, HashMap<String, String> hashMap) {
        String message = "publish hashMap: " + hashMap;

    }
}
