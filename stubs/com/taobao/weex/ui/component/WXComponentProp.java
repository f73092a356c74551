// Stand-in for the Weex rendering engine: com.taobao.weex.ui.component.WXComponentProp.
package com.taobao.weex.ui.component;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface WXComponentProp {
}
