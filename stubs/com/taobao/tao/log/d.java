// Stand-in for the TLog SDK's initializer (under its short name): the app context the log runs in and its log writer.
package com.taobao.tao.log;

import android.content.Context;
import android.util.Log;

public class d {

    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    /** The application context; null before the app is created. */
    public Context k() {
        return com.taobao.tao.Globals.getApplication();
    }

    /** The log writer. */
    public Writer i() {
        return Writer.INSTANCE;
    }

    /** Writes a module's entries to the platform log. */
    public static class Writer {
        static final Writer INSTANCE = new Writer();

        /** An error entry: the log tag, the module and the message. */
        public void b(String tag, String module, String message) {
            Log.e(tag, module + ": " + message);
        }
    }
}
