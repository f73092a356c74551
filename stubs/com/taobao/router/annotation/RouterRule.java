// Stand-in for the Router SDK's @RouterRule annotation: the URL patterns a fragment is opened by.
package com.taobao.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterRule {
    String[] value();
}
