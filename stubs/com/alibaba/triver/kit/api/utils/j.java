// Stand-in for the mini-app engine (Triver kit, a host this build has not): tells the kinds of mini-app apart.
package com.alibaba.triver.kit.api.utils;

import com.alibaba.ariver.app.api.App;

public class j {

    /** Whether the mini-app is built from a template (its worker is kept in a holder). */
    public static boolean b(App app) {
        return k.b(app) != null;
    }
}
