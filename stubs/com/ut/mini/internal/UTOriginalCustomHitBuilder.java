// Stand-in for UT's original custom hit builder: a record with the page, event id and args given as they are.
package com.ut.mini.internal;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> args) {
        mHit.put(LogField.PAGE.toString(), page);
        mHit.put(LogField.EVENTID.toString(), String.valueOf(eventId));
        mHit.put(LogField.ARG1.toString(), arg1);
        mHit.put(LogField.ARG2.toString(), arg2);
        mHit.put(LogField.ARG3.toString(), arg3);
        setProperties(args);
    }
}
