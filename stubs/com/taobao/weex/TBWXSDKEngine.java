// Stand-in for the Weex rendering engine: com.taobao.weex.TBWXSDKEngine.
package com.taobao.weex;

public class TBWXSDKEngine {
}
