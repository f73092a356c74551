/*
 * Wraps a query's cursor so that closing it also notifies the completion callback, letting the
 * database take its next request.
 */
package com.taobao.android.alivfsdb;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A query's rows; closing it tells the completion callback.
 */
public class DbCursor extends CursorWrapper {
    private CompletionCallback completionCallback;

    public DbCursor(Cursor cursor) {
        super(cursor);
    }

    public void setCompletionCallback(CompletionCallback completionCallback) {
        this.completionCallback = completionCallback;
    }

    @Override
    public void close() {
        // The underlying cursor is closed before anyone is notified.
        super.close();
        // The callback is cleared after it runs, so a second close does not notify again; with
        // none set, close only closes the cursor.
        if (completionCallback != null) {
            completionCallback.onComplete();
            completionCallback = null;
        }
    }
}
