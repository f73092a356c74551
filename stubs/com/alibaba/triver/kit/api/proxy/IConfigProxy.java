// Stand-in for the mini-app engine (Triver kit, a host this build has not): the host's remote configuration by group;
// the app gives the implementation through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import java.util.Map;

public interface IConfigProxy {
    /** The group's values, or null. */
    Map<String, String> getConfigsByGroup(String group);
}
