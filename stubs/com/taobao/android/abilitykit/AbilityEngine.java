// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): the engine: data kept for its abilities by key, and a loading dialog they show while they work.
package com.taobao.android.abilitykit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AbilityEngine {
    private final Map<String, Object> data = new HashMap<>();
    private final LoadingHandler loadingHandler = new LoadingHandler();

    public Object getData(String key) {
        return data.get(key);
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public LoadingHandler getLoadingHandler() {
        return loadingHandler;
    }

    /** Shows one loading dialog with a message over an activity, and hides it. */
    public static class LoadingHandler {
        private ProgressDialog dialog;

        public void showLoading(String message, Context context) {
            hideLoading();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog = ProgressDialog.show(context, null, message);
            }
        }

        public void hideLoading() {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
