// Stand-in for fastjson's @JSONType: a bean type's name, the key that carries it, and its subtypes.
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONType {

    String typeName() default "";

    String typeKey() default "";

    Class<?>[] seeAlso() default {};
    com.alibaba.fastjson.serializer.SerializerFeature[] serialzeFeatures() default {};
}
