// Stand-in for the mini-app engine (Ariver, a host this build has not): told how a package install ended.
package com.alibaba.ariver.resource.api;

public interface PackageInstallCallback {
    void onResult(boolean success, String installPath);
}
