package app.support;

/**
 * What a trace-debug session tells the debugging tool about the mini-app and the device it runs on; sent as the
 * data of a getDeviceInfo message.
 */
public class DeviceInfo {
    private String appId;
    private String appName;
    private String appVersion;
    private String mainUrl;
    private long packageSize;
    private long appxStartTime;
    private long startupBaseTime;
    private int pageCount;
    private String networkType;
    private String appxVersion;
    private String hostAppName;
    private String hostAppVersion;

    /** The device's own values; the session fills in the app's. */
    public static DeviceInfo create() {
        return new DeviceInfo();
    }

    public String getDeviceModel() {
        return android.os.Build.MODEL;
    }

    public String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getMainUrl() { return mainUrl; }
    public void setMainUrl(String mainUrl) { this.mainUrl = mainUrl; }
    public long getPackageSize() { return packageSize; }
    public void setPackageSize(long packageSize) { this.packageSize = packageSize; }
    public long getAppxStartTime() { return appxStartTime; }
    public void setAppxStartTime(long appxStartTime) { this.appxStartTime = appxStartTime; }
    public long getStartupBaseTime() { return startupBaseTime; }
    public void setStartupBaseTime(long startupBaseTime) { this.startupBaseTime = startupBaseTime; }
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
    public String getNetworkType() { return networkType; }
    public void setNetworkType(String networkType) { this.networkType = networkType; }
    public String getAppxVersion() { return appxVersion; }
    public void setAppxVersion(String appxVersion) { this.appxVersion = appxVersion; }
    public String getHostAppName() { return hostAppName; }
    public void setHostAppName(String hostAppName) { this.hostAppName = hostAppName; }
    public String getHostAppVersion() { return hostAppVersion; }
    public void setHostAppVersion(String hostAppVersion) { this.hostAppVersion = hostAppVersion; }

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}
