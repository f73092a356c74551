// Stand-in for the mini-app engine (Triver kit, a host this build has not): the network proxy that sends a
// mini-app's requests and tells a listener of the answer.
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.triver.kit.api.model.c;

public interface INetworkProxy {

    /** Told of an answer: a on success, b on failure. */
    interface a_2 {
        void a(c response);

        void b(c response);
    }

    void executeAsync(RequestParams params, a_2 listener);
}
