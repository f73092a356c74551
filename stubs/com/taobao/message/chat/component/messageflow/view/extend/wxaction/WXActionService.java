// Stand-in for the message chat kit's card action service: each action URL opens through Nav; the callback hears success when every one was opened.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.app.Activity;
import android.view.View;

import com.taobao.android.nav.Nav;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXActionService implements IWXActionService {
    @Override
    public void callActions(Activity activity, List<String> actions, String identifier, View source, Map<String, Object> extra,
                            IActionCallback callback) {
        for (String action : actions) {
            if (!Nav.from(activity).toUri(action)) {
                if (callback != null) {
                    callback.onError(-1, action);
                }
                return;
            }
        }
        if (callback != null) {
            callback.onSuccess(new HashMap<String, Object>());
        }
    }
}
