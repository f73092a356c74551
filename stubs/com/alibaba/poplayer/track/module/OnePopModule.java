// Stand-in for the PopLayer popup SDK: the tracking record of one pop (why it was lost, and the values that the
// layer adds for its report).
package com.alibaba.poplayer.track.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnePopModule {

    public enum OnePopLoseReasonCode {
        ConfigCheckFail, OnViewJSClose, OnViewErrorClose, OnViewPageSwitchClose
    }

    public final Map<String, Object> at = new ConcurrentHashMap<>();

    public OnePopLoseReasonCode V;
    public String loseReason;
}
