// Stand-in for the Weex rendering engine: com.taobao.weex.bridge.JSCallback.
package com.taobao.weex.bridge;

public interface JSCallback {
}
