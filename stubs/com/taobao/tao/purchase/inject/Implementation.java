// Stand-in for the purchase SDK's injection mark (com.taobao.tao.purchase.inject): a class that the host's
// injector installs as the implementation of its target.
package com.taobao.tao.purchase.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Implementation {
    Class<?> target();

    InjectType injectType();
}
