// Stand-in for the mini-app engine (Triver, a host this build has not): marks a preload job that loads the mini-app
// framework (appx).
package com.alibaba.triver.kit.api.preload.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AppxJob {
    boolean value();
}
