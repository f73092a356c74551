// Stand-in for the white-page monitor's reason: per-channel conclusions in detail and in short.
package com.taobao.monitor.terminator.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class Reason {

    private final Map<String, Object> detail = new LinkedHashMap<String, Object>();

    private final Map<String, Object> summary = new LinkedHashMap<String, Object>();

    public Reason() {
    }

    /** A reason with its detail and its summary; either may be null. */
    public Reason(Map<String, ?> detail, Map<String, ?> summary) {
        if (detail != null) {
            this.detail.putAll(detail);
        }
        if (summary != null) {
            this.summary.putAll(summary);
        }
    }

    public Map<String, Object> getDetail() {
        return detail;
    }

    public Map<String, Object> getSummary() {
        return summary;
    }
}
