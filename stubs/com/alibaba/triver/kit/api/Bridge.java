// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page's bridge to its script.
package com.alibaba.triver.kit.api;

import com.alibaba.fastjson.JSONObject;

public interface Bridge {

    /** Sends the named event with its data (may be null) to the page's script. */
    void sendEvent(String event, JSONObject data);
}
