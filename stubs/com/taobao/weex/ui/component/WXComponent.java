// Stand-in for the Weex rendering engine: com.taobao.weex.ui.component.WXComponent.
package com.taobao.weex.ui.component;

public class WXComponent<T extends android.view.View> {
}
