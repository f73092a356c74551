package com.taobao.taopai.container.edit.comprovider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a provider class as a record or a video provider; DelegatingProvider reads it at run time,
 * on the provider's own class, so the base providers' marks pass to their subclasses.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderCondition {

    Condition conditon();

    enum Condition {
        RECORD,
        VIDEO
    }
}
