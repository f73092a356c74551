// Stand-in for the white-page monitor's reason: per-channel conclusions in detail and in short.
package com.taobao.monitor.terminator.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reason {

    private final Map<String, Object> detail = new LinkedHashMap<String, Object>();

    private final Map<String, Object> summary = new LinkedHashMap<String, Object>();

    public Map<String, Object> getDetail() {
        return detail;
    }

    public Map<String, Object> getSummary() {
        return summary;
    }
}
