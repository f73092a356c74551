// Stand-in for the mini-app engine (Triver kit, a host this build has not): the engine's local debug overrides of its
// switches. No override is set in this build (h), so the remote switches decide.
package com.alibaba.triver.kit.api.utils;

public class e {

    /** Whether the local overrides are on. */
    public static boolean h() {
        return false;
    }

    public static boolean b() {
        return false;
    }

    public static boolean c() {
        return false;
    }

    public static boolean d() {
        return false;
    }

    public static boolean e() {
        return false;
    }

    public static boolean f() {
        return false;
    }
}
