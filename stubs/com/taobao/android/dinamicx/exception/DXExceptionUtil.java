// Stand-in for the DinamicX card rendering engine: its error printing.
package com.taobao.android.dinamicx.exception;

import android.util.Log;

public class DXExceptionUtil {

    public static void printStack(Throwable e) {
        Log.e("DinamicX", "exception", e);
    }

    public static String getStackTrace(Throwable e) {
        return Log.getStackTraceString(e);
    }
}
