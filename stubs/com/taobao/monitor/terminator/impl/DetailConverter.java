// Stand-in for the white-page monitor's detail text: one "key:value" line per fact of the result.
package com.taobao.monitor.terminator.impl;

import java.util.Map;

public class DetailConverter {

    public String convert(AnalysisResult result) {
        StringBuilder sb = new StringBuilder();
        line(sb, "pageName", result.getPageName());
        line(sb, "pageUrl", result.getPageUrl());
        line(sb, "url", result.getUrl());
        line(sb, "pageType", result.getPageType());
        line(sb, "whitePage", result.isWhitePage());
        line(sb, "networkError", result.isNetworkError());
        line(sb, "duration", result.getDuration());
        line(sb, "weakNet", result.getWeakNet());
        for (Map.Entry<String, Object> entry : result.getReason().getDetail().entrySet()) {
            line(sb, entry.getKey(), entry.getValue());
        }
        for (String error : result.getNetworkErrors()) {
            line(sb, "networkError", error);
        }
        return sb.toString();
    }

    private static void line(StringBuilder sb, String key, Object value) {
        sb.append(key).append(':').append(value).append('\n');
    }
}
