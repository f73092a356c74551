// Stand-in for the message chat kit's card action service: runs a card's action URLs.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface IWXActionService {
    interface IActionCallback {
        void onSuccess(Map<String, Object> result);

        void onError(int code, String message);

        void onSuccessResultIntent(int requestCode, Intent intent);
    }

    void callActions(Activity activity, List<String> actions, String identifier, View source, Map<String, Object> extra,
                     IActionCallback callback);
}
