package app.support;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

/**
 * A content resolver query that gives null instead of throwing when the provider refuses it
 * (no storage permission, provider gone), as the media scanners expect.
 */
public class ContentQuery {

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (RuntimeException e) {
            TaopaiLog.errorWithCause("ContentQuery", "query " + uri, e);
            return null;
        }
    }
}
