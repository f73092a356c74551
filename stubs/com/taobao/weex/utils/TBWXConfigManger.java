// Stand-in for the Weex rendering engine: com.taobao.weex.utils.TBWXConfigManger.
package com.taobao.weex.utils;

public class TBWXConfigManger {
}
