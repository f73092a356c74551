// Stand-in for the mini-app engine (Ariver, a host this build has not): updates mini-apps' info from the package
// server, telling the callback the apps' models or the error.
package com.alibaba.ariver.resource.api.appinfo;

public interface IAppUpdater {
    void updateApp(UpdateAppParam param, UpdateAppCallback callback);
}
