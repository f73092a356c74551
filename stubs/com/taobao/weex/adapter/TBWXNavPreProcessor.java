// Stand-in for the Weex rendering engine: the nav preprocessor that opens Weex pages.
package com.taobao.weex.adapter;

public class TBWXNavPreProcessor {
}
