// Stand-in for the Weex rendering engine: error reporting, with the page to fall back to.
package com.taobao.weex.utils;

public class WXExceptionUtils {

    public static String degradeUrl;
}
