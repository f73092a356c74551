// Stand-in for the middleware SDK's launch step MtopInitializer.
package com.taobao.android.middleware.compat;

import android.app.Application;

import java.io.Serializable;
import java.util.HashMap;

public class MtopInitializer implements Serializable {

    public void init(Application application, HashMap<String, Object> params) {
        // No SDK stands behind this stand-in: nothing is set up.
    }
}
