// Stand-in for the verify-identity SDK's engine (com.alipay.mobile.verifyidentity.engine.MicroModuleContext): the finished modules' results are kept; alerts are plain dialogs over the top screen.
package com.alipay.mobile.verifyidentity.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.mobile.verifyidentity.data.DefaultModuleResult;

import java.util.LinkedHashMap;
import java.util.Map;

public class MicroModuleContext {

    private static final MicroModuleContext INSTANCE = new MicroModuleContext();

    private final Map<String, DefaultModuleResult> results = new LinkedHashMap<>();
    private Activity topActivity;

    public static MicroModuleContext getInstance() {
        return INSTANCE;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    public synchronized void notifyAndFinishModule(String verifyId, String token, String moduleName, DefaultModuleResult result) {
        results.put(verifyId, result);
        if (topActivity != null) {
            topActivity.finish();
        }
    }

    public void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                      String negative, DialogInterface.OnClickListener negativeListener) {
        if (topActivity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(topActivity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener);
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }
}
