package com.alibaba.acetiny;

/**
 * What the renderer needs to start a 3D app: its id, the URL its files come from, the bundle to
 * load, and where the files go (cacheDir) or already are (bundleDir, in a mini-app).
 */
public class AppConfig {
    public String appId;
    public String appUrl;
    public String cacheDir;
    public String bundleName;
    public String bundleDir;
    public String version;
}
