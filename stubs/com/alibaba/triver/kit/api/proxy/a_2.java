// Stand-in for the mini-app engine (Triver kit, a host this build has not): the extension that opens a chat with
// a seller for a mini-app; the app gives the implementation.
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface a_2 extends Extension {

    /** Told of the outcome: the answer on success, or an error code and message. */
    interface a_3 {
        void a(JSONObject result);

        void a(String errorCode, String errorMessage, JSONObject data);
    }

    void a(Context context, com.alibaba.triver.kit.api.a_2 app, Map<String, Object> params, a_3 callback);
}
