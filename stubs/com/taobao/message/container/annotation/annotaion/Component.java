// Stand-in for the message container's injection mark: the field gets the component registered under the name (its
// generated $$Binder sets it).
package com.taobao.message.container.annotation.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Component {
    String name() default "";
}
