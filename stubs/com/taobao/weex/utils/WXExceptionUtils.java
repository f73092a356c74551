// Stand-in for the Weex rendering engine: com.taobao.weex.utils.WXExceptionUtils.
package com.taobao.weex.utils;

public class WXExceptionUtils {
}
