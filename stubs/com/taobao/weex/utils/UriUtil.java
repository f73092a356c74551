// Stand-in for the Weex rendering engine: com.taobao.weex.utils.UriUtil.
package com.taobao.weex.utils;

public class UriUtil {
}
