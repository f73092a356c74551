// Stand-in for the device evaluator SDK's entry (com.ali.alihadeviceevaluator.b): there is no device to rate here,
// so its score (g().a) is -1, not evaluated.
package com.ali.alihadeviceevaluator;

public class b {

    /** A device score. */
    public static class d {
        public int a = -1;
    }

    /** A device's qualification; j is its level, 0 when not evaluated. */
    public static class c {
        public int j;
    }

    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public c f() {
        return new c();
    }

    public d g() {
        return new d();
    }
}
