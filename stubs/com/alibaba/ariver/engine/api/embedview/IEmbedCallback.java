// Stand-in for the mini-app engine (Ariver, a host this build has not): the page's answer to an event an embedded view
// sent.
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject response);
}
