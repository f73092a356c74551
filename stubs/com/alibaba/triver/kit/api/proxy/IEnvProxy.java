// Stand-in for the mini-app engine (Triver kit, a host this build has not): the host app's environment values.
package com.alibaba.triver.kit.api.proxy;

public interface IEnvProxy {

    String getEnvValue(String key);
}
