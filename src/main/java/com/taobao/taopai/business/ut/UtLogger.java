package com.taobao.taopai.business.ut;

/**
 * Reports a caught error with its id, through ErrorReporter.
 */
public class UtLogger {

    public static void error(int errorId, Throwable error) {
        ErrorReporter.reportError(errorId, error);
    }
}
