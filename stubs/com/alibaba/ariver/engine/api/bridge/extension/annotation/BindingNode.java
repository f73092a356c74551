// Stand-in for the mini-app engine (Ariver, a host this build has not): binds an action's parameter to the node (page or app) the call comes from.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BindingNode {
    Class<?> value();
}
