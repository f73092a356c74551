// Stand-in for the Fragmentation library's global settings (me.yokeyword.fragmentation.b, the Fragmentation builder).
package me.yokeyword.fragmentation;

import app.support.FragmentationExceptionHandler;

public class b {
    static volatile b INSTANCE;

    private int stackViewMode;
    private boolean debug;
    private FragmentationExceptionHandler handler;

    /** The installed settings, or defaults before install. */
    public static b b() {
        if (INSTANCE == null) {
            INSTANCE = new b();
        }
        return INSTANCE;
    }

    /** A new builder. */
    public static b d() {
        return new b();
    }

    /** Stack view mode (0: none). */
    public b a(int mode) {
        stackViewMode = mode;
        return this;
    }

    public b a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public b a(FragmentationExceptionHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Installs these settings. */
    public b a() {
        INSTANCE = this;
        return this;
    }

    public boolean c() {
        return debug;
    }

    /** Reports a fragment transaction fault to the handler; rethrows in debug without one. */
    static void report(Exception e) {
        b settings = b();
        if (settings.handler != null) {
            settings.handler.handleException(e);
        } else if (settings.debug) {
            throw new RuntimeException(e);
        }
    }
}
