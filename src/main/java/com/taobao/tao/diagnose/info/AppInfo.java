package com.taobao.tao.diagnose.info;

/**
 * The app part of a diagnose report.
 */
public class AppInfo {
    public String appBuildVersion;
    public String appKey;
    public String appVersion;
    public String channel;
    public String packageTag;
    public String processMemory;
    public String processName;
    public String userNick;
}
