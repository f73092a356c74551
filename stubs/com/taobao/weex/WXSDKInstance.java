// Stand-in for the Weex rendering engine: com.taobao.weex.WXSDKInstance.
package com.taobao.weex;

public class WXSDKInstance {
}
