// Stand-in for the Weex rendering engine's render strategies.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE,
    DATA_RENDER
}
