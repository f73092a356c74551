// Stand-in for the mini-app engine (Ariver, a host this build has not): told how a package download ended.
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    /** The package is downloaded, at the path or under the name given. */
    void onFinish(String path);

    void onFailed(String appId, int errorCode, String errorMessage);
}
