// Stand-in for the Weex rendering engine: a callback handed in by the page.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
