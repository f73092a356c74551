// Stand-in for the Weex rendering engine: com.taobao.weex.utils.WXUtils.
package com.taobao.weex.utils;

public class WXUtils {
}
