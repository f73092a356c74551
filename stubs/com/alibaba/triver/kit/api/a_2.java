// Stand-in for the mini-app engine (Triver kit, a host this build has not): the mini-app page that the engine
// hands to its proxies along with a request.
package com.alibaba.triver.kit.api;

public interface a_2 {
}
