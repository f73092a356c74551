/*
 * A runtime-retained annotation on a type that names the class that implements it.
 */
package com.taobao.homeai.beanfactory.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注接口的实现类全名，BeanFactory 据此创建实例
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BeanImpl {
    /**
     * The implementing class's fully qualified name; it is required because no default is given.
     */
    String value();
}
