package app.support;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.tabcontainer.TabController;

/**
 * Base of the PHA bridges: finds the container, tab controller and fragment manager of the
 * context a call comes from, and answers unknown methods.
 */
public abstract class BaseJsBridge implements JsBridgeHandler {

    protected void handleUnknownMethod(String method, ResultCallback<String> callback) {
        callback.onError("method: " + method + " not exists");
    }

    protected TabController getTabController(Context context) {
        return com.taobao.pha.core.utils.PHAUtils.getTabController(context);
    }

    protected FragmentManager findFragmentManager(Context context) {
        return context instanceof FragmentActivity ? ((FragmentActivity)context).getSupportFragmentManager() : null;
    }
}
