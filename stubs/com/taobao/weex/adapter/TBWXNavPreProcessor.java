// Stand-in for the Weex rendering engine: com.taobao.weex.adapter.TBWXNavPreProcessor.
package com.taobao.weex.adapter;

public class TBWXNavPreProcessor {
}
