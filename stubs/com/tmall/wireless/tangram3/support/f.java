// Stand-in for the Tangram3 card layout engine: the monitor service told of render errors.
package com.tmall.wireless.tangram3.support;

import java.util.Map;

public class f {

    public void a(int code, String msg, Map<String, Object> args) {
    }
}
