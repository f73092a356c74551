/*
 * Forwards isDebug to FeatureToggle.isDebug and returns whatever that toggle reports at call time.
 */
package com.taobao.android.base;

import app.support.FeatureToggle;

public class Versions {
    public static boolean isDebug() {
        return FeatureToggle.isDebug();
    }
}
