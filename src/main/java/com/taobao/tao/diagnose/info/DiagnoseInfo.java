package com.taobao.tao.diagnose.info;

/**
 * A diagnose report: app, device and network parts and the feedback's business text.
 */
public class DiagnoseInfo {
    public AppInfo appInfo;
    public DeviceInfo deviceInfo;
    public NetworkInfo networkInfo;
    public String bizInfo;
}
