/*
 * On the host's init call, sets up AuthFacade with the application.
 */
package com.alibaba.wireless.aliprivacyext;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class AliPrivacyInitializer implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        AuthFacade.init(application);
    }
}
