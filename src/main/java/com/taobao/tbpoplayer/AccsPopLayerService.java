package com.taobao.tbpoplayer;

import android.app.Application;

/**
 * The pop layer's ACCS push service, set up once the SDK is ready. The ACCS channel has no
 * stand-in in this build, so no pushed pop arrives; init keeps the application it was set up for.
 */
public class AccsPopLayerService {

    private static volatile Application application;

    public static void init(Application app) {
        if (application == null) {
            application = app;
        }
    }
}
