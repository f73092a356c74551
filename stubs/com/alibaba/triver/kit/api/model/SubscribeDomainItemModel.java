// Stand-in for the mini-app engine (Triver kit, a host this build has not): the server's answer to a resource
// authorisation: the token when it is granted, else the app, the domain and the resources to ask the user about.
package com.alibaba.triver.kit.api.model;

import java.io.Serializable;
import java.util.List;

public class SubscribeDomainItemModel implements Serializable {
    private String accessToken;
    private List<SubscribeResouceItemModel> resourceItems;
    private long validTime;
    private String domainKey;
    private String domainName;
    private String appName;
    private String appLogo;
    private boolean showKeepSelection;
    private boolean keepSelection;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public List<SubscribeResouceItemModel> getResourceItems() { return resourceItems; }
    public void setResourceItems(List<SubscribeResouceItemModel> resourceItems) { this.resourceItems = resourceItems; }
    public long getValidTime() { return validTime; }
    public void setValidTime(long validTime) { this.validTime = validTime; }
    public String getDomainKey() { return domainKey; }
    public void setDomainKey(String domainKey) { this.domainKey = domainKey; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppLogo() { return appLogo; }
    public void setAppLogo(String appLogo) { this.appLogo = appLogo; }
    public boolean isShowKeepSelection() { return showKeepSelection; }
    public void setShowKeepSelection(boolean showKeepSelection) { this.showKeepSelection = showKeepSelection; }
    public boolean isKeepSelection() { return keepSelection; }
    public void setKeepSelection(boolean keepSelection) { this.keepSelection = keepSelection; }
}
