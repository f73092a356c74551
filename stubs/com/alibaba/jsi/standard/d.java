// Stand-in for the JSI JavaScript engine's set-up under its short name (com.alibaba.jsi.standard): no native engine
// ships here, so it does not start.
package com.alibaba.jsi.standard;

import android.content.Context;
import android.os.Bundle;

public class d {

    /** Loads and starts the engine; false when it cannot. */
    public static boolean a(Context context, Bundle options) {
        return false;
    }
}
