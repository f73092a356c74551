// Stand-in for the Weex rendering engine: com.taobao.weex.WXSDKEngine.
package com.taobao.weex;

public class WXSDKEngine {
}
