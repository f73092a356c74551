// Stand-in for the Weex rendering engine: the performance counts of one page.
package com.taobao.weex.common;

public class WXPerformance {

    public int wrongImgSizeCount;
}
