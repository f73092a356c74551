// Stand-in for the Dinamic (v2) card engine: marks a constructor's setter for the named template attributes.
package com.taobao.android.dinamic.dinamic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DinamicAttr {
    String[] attrSet();
}
