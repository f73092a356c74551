// Stand-in for the mini-app engine (Ariver, a host this build has not): marks a bridge method as a JS API action.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ActionFilter {}
