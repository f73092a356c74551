// Stand-in for the mini-app engine (Ariver, a host this build has not): marks an action that may run for a page in another process.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Remote {}
