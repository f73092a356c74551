// Stand-in for the mini-app engine (Ariver, a host this build has not): marks an action whose returned response is sent
// to the page as its answer.
package com.alibaba.ariver.kernel.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoCallback {
}
