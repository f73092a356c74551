// Stand-in for the mini-app engine (Triver, a host this build has not): warms up a mini-app process ahead of use. No
// mini-app process exists here, so there is nothing to warm.
package com.alibaba.triver.container;

import android.content.Context;

public class ContainerPreloader {

    private static final ContainerPreloader instance = new ContainerPreloader();

    public static ContainerPreloader getInstance() {
        return instance;
    }

    /** Would start the mini-app process after the delay (ms). */
    public void preload(Context context, long delay) {
    }
}
