// Stand-in for the Weex engine's module base (com.taobao.weex.common): a native module a page's script
// calls, with the page instance it belongs to.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
