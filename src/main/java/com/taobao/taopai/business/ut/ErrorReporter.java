/*
 * Static entry points that pass error reports straight to one shared ErrorReportingTracker
 * instance, so callers need no tracker of their own. None of these methods formats or checks its
 * arguments before handing them on.
 */
package com.taobao.taopai.business.ut;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ErrorReporter {

    public static final ErrorReportingTracker TRACKER = new ErrorReportingTracker();

    public static final void reportError(int errorId, @NonNull Throwable error) {
        TRACKER.reportError(errorId, error);
    }

    public static void reportError(@NonNull @ErrorCode String errorId, @Nullable String subCode, @NonNull String stirng) {
        TRACKER.reportError(errorId, subCode, stirng);
    }

    /**
     * The tracker builds the message from format and args; nothing is formatted here.
     */
    public static void reportErrorFormatted(@NonNull @ErrorCode String errorId, @Nullable String subCode, @NonNull String format, Object... args) {
        TRACKER.reportErrorWithArgs(errorId, subCode, format, args);
    }

}
