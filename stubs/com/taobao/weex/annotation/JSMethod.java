// Stand-in for the Weex rendering engine: com.taobao.weex.annotation.JSMethod.
package com.taobao.weex.annotation;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JSMethod {
}
