// Stand-in for the Weex rendering engine: com.taobao.weex.utils.FontDO.
package com.taobao.weex.utils;

public class FontDO {
}
