// Stand-in for the Weex rendering engine: com.taobao.weex.common.WXException.
package com.taobao.weex.common;

public class WXException extends Exception {
}
