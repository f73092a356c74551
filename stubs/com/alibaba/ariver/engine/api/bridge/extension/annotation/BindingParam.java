// Stand-in for the mini-app engine (Ariver, a host this build has not): binds an action's parameter to the named value
// of the call's data.
package com.alibaba.ariver.engine.api.bridge.extension.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface BindingParam {
    String value();
}
