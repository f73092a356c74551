// Stand-in for the Weex rendering engine: com.taobao.weex.WXEnvironment.
package com.taobao.weex;

public class WXEnvironment {
}
