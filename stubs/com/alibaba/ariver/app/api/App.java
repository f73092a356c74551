// Stand-in for the mini-app engine (Ariver, a host this build has not): one running mini-app. No engine starts one in
// this build.
package com.alibaba.ariver.app.api;

public interface App {
    String getAppId();

    AppContext getAppContext();
}
