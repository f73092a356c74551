// Stand-in for the Weex rendering engine: com.taobao.weex.ui.component.WXVContainer.
package com.taobao.weex.ui.component;

public class WXVContainer<T extends android.view.ViewGroup> extends com.taobao.weex.ui.component.WXComponent<T> {
}
