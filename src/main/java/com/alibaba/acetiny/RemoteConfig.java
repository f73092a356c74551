package com.alibaba.acetiny;

/**
 * A 3D app as a page names it: its id and key, the remote path of its files, the download
 * sub-folder, the assembly to load, and in a mini-app the bundle's local path and the user.
 */
public class RemoteConfig {
    public String appId;
    public String appKey;
    public String remotePath;
    public String localDownloadSubDir;
    public String assemblyName;
    public String bundlePath;
    public String userId;
    /** The engine script a 3D view names; the renderer loads the assembly and takes no script of its own. */
    public String JSName;

    /** The renderer's start config: the files come from remotePath into the sub-folder, and the assembly is the bundle. */
    public AppConfig toAppConfig() {
        AppConfig config = new AppConfig();
        config.appId = appId;
        config.appUrl = remotePath;
        config.cacheDir = localDownloadSubDir;
        config.bundleName = assemblyName;
        config.bundleDir = bundlePath;
        return config;
    }
}
