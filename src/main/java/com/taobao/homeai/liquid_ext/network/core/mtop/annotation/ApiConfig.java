/*
 * Annotation kept at run time on methods to carry MTOP request settings: API name, version, and
 * ecode and session flags, defaulting to empty, "0", false and false.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ApiConfig {
    String apiName() default "";

    String version() default "0";

    boolean needEcode() default false;

    boolean needSession() default false;
}
