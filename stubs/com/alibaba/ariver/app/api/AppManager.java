// Stand-in for the mini-app engine (Ariver, a host this build has not): the running apps, found by their start token;
// the engine gives the implementation through RVProxy.
package com.alibaba.ariver.app.api;

public interface AppManager {
    App findAppByToken(long startToken);
}
