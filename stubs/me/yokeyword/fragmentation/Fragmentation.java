// Stand-in for the Fragmentation library's global settings (me.yokeyword.fragmentation.Fragmentation, with its builder).
package me.yokeyword.fragmentation;

import app.support.FragmentationExceptionHandler;

public class Fragmentation {
    static volatile Fragmentation INSTANCE;

    private int stackViewMode;
    private boolean debug;
    private FragmentationExceptionHandler handler;

    /** The installed settings, or defaults before install. */
    public static Fragmentation getDefault() {
        if (INSTANCE == null) {
            INSTANCE = new Fragmentation();
        }
        return INSTANCE;
    }

    /** A new builder. */
    public static Fragmentation builder() {
        return new Fragmentation();
    }

    /** Stack view mode (0: none). */
    public Fragmentation stackViewMode(int mode) {
        stackViewMode = mode;
        return this;
    }

    public Fragmentation debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Fragmentation handleException(FragmentationExceptionHandler handler) {
        this.handler = handler;
        return this;
    }

    /** Installs these settings. */
    public Fragmentation install() {
        INSTANCE = this;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    /** Reports a fragment transaction fault to the handler; rethrows in debug without one. */
    static void report(Exception e) {
        Fragmentation settings = getDefault();
        if (settings.handler != null) {
            settings.handler.handleException(e);
        } else if (settings.debug) {
            throw new RuntimeException(e);
        }
    }
}
