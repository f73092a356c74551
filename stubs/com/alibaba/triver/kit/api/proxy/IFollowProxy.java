// Stand-in for the mini-app engine (Triver kit, a host this build has not): told when the user follows or unfollows a
// mini-app; the app gives the implementation through RVProxy.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.triver.kit.api.Bridge;

public interface IFollowProxy {
    void updateFavorStatus(Bridge bridge, boolean followed);
}
