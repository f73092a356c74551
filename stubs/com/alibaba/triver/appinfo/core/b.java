// Stand-in for the mini-app engine (Triver, a host this build has not): the app info center's clean-up of stored app
// infos. Nothing is stored here (no package server answers), so there is nothing to clean.
package com.alibaba.triver.appinfo.core;

public class b {

    /** Drops the infos of apps not used for long. */
    public static void b() {
    }

    /** Drops the infos fetched before the time (ms). */
    public static void a(long before) {
    }
}
