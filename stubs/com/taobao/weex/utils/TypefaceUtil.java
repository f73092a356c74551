// Stand-in for the Weex rendering engine: com.taobao.weex.utils.TypefaceUtil.
package com.taobao.weex.utils;

public class TypefaceUtil {
}
