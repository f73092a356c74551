// Stand-in for the Phenix image library's launch steps (core, APNG, build).
package com.taobao.phenix.compat;

import android.app.Application;

import java.util.HashMap;

public class PhenixInitializer {

    public void init(Application application, HashMap<String, Object> params) {
        // No image library stands behind this stand-in: nothing is set up.
    }

    public static void initApng(Application application) {
    }

    public static void initBuild(Application application) {
    }
}
