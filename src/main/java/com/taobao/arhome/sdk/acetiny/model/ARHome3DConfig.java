/*
 * Plain mutable holder for the settings a 3D view needs to fetch its engine: an app id and user
 * id, the remote path with the assembly and js file names, the local download folder, and the
 * forceDownloadWasm flag. Every field starts null or false and is read and written only through
 * its getter and setter; nothing here checks, defaults or combines the values.
 */
package com.taobao.arhome.sdk.acetiny.model;

/**
 * Where the AceTiny engine of a 3D view comes from: the remote engine (wasm and js) and its local download folder.
 */
public class ARHome3DConfig {

    private String appId;
    private String userId;
    private String remotePath;
    private String localDownloadDir;
    private String assemblyName;
    private String jsName;
    /**
     * False until set, as with any unset boolean field.
     */
    private boolean forceDownloadWasm;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getLocalDownloadDir() {
        return localDownloadDir;
    }

    public void setLocalDownloadDir(String localDownloadDir) {
        this.localDownloadDir = localDownloadDir;
    }

    public String getAssemblyName() {
        return assemblyName;
    }

    public void setAssemblyName(String assemblyName) {
        this.assemblyName = assemblyName;
    }

    public String getJsName() {
        return jsName;
    }

    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public boolean getForceDownloadWasm() {
        return forceDownloadWasm;
    }

    public void setForceDownloadWasm(boolean forceDownloadWasm) {
        this.forceDownloadWasm = forceDownloadWasm;
    }
}
