// Stand-in for the white-page monitor's analysis result of one page.
package com.taobao.monitor.terminator.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnalysisResult {

    private final String pageName;
    private final String pageUrl;
    private final String url;
    private final String pageType;
    private final boolean whitePage;
    private final boolean networkError;
    private final long duration;
    private boolean weakNet;
    private final Reason reason = new Reason();
    private final Map<String, Object> appearance = new LinkedHashMap<String, Object>();
    private final Map<String, Object> appends = new LinkedHashMap<String, Object>();
    private final List<String> weakNetDetails = new ArrayList<String>();
    private final List<String> networkErrors = new ArrayList<String>();

    public AnalysisResult(String pageName, String pageUrl, String url, String pageType, boolean whitePage, boolean networkError, long duration) {
        this.pageName = pageName;
        this.pageUrl = pageUrl;
        this.url = url;
        this.pageType = pageType;
        this.whitePage = whitePage;
        this.networkError = networkError;
        this.duration = duration;
    }

    public boolean isWhitePage() {
        return whitePage;
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPageType() {
        return pageType;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getWeakNet() {
        return weakNet;
    }

    public void setWeakNet(boolean weakNet) {
        this.weakNet = weakNet;
    }

    public Reason getReason() {
        return reason;
    }

    public Map<String, Object> getAppearance() {
        return appearance;
    }

    public Map<String, Object> getAppends() {
        return appends;
    }

    public List<String> getWeakNetDetails() {
        return weakNetDetails;
    }

    public List<String> getNetworkErrors() {
        return networkErrors;
    }
}
