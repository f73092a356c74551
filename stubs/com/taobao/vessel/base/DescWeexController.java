// Stand-in for the Vessel container's result callback (com.taobao.vessel.base, obfuscated name kept): how native code answers a page's call.
package com.taobao.vessel.base;

public interface DescWeexController {
    void invoke(Object result);
}
