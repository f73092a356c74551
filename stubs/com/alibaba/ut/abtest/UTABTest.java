// Stand-in for the A/B-test SDK: no experiment server is reached, so no experiment is running and every
// activation gives an empty variation set (callers keep their default behaviour).
package com.alibaba.ut.abtest;

import android.content.Context;
import android.util.Log;

public class UTABTest {

    private static volatile UTABConfiguration sConfiguration;

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static void initialize(Context context, UTABConfiguration configuration) {
        sConfiguration = configuration;
    }

    public static VariationSet activate(String component, String module) {
        return new VariationSet();
    }

    /** Tracks of the experiments the server put this user in; none run here, so they are only logged. */
    public static void activateServer(String dataTracks) {
        Log.d("UTABTest", "activateServer " + dataTracks);
    }

    public static void activateServer(String dataTracks, Object context) {
        activateServer(dataTracks);
    }
}
