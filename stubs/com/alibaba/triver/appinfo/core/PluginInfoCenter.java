// Stand-in for the mini-app engine (Triver, a host this build has not): the stored plug-in infos. Nothing is stored
// here (no package server answers), so there is nothing to clean.
package com.alibaba.triver.appinfo.core;

public class PluginInfoCenter {

    /** Drops the infos fetched before the time (ms). */
    public static void a(long before) {
    }
}
