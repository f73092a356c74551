// Stand-in for the Weex rendering engine: com.taobao.weex.utils.WXLogUtils.
package com.taobao.weex.utils;

public class WXLogUtils {
}
