/*
 * Builds the album list for a media picker from the external MediaStore files table. The result is
 * one synthetic "All" row followed by one row per bucket, each with an id, bucket id, name, MIME
 * type, cover image URI and item count. Before API 29 the query itself groups by bucket and counts
 * with COUNT(*), and mergeAlbumRows copies those rows. From API 29 on, the query returns one row
 * per image and mergeAlbumCounts groups and counts them in Java. Both paths fill MatrixCursors
 * with the shared projection and join them in a MergeCursor, so the query cursor can be closed
 * once it has been copied.
 */
package app.support;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AlbumCursorLoader extends CursorLoader {
    public static final String COLUMN_COUNT = "count";
    public static final String COLUMN_URI = "uri";
    /**
     * Fills both the _ID and BUCKET_ID cells of the synthetic "All" row.
     */
    public static final String ALBUM_ID_ALL = String.valueOf(-1);
    public static final String ALBUM_NAME_ALL = "All";

    private static final Uri allFilesUri = MediaStore.Files.getContentUri("external");
    /**
     * Column layout of every row this loader returns; uri and count are not query columns but are
     * filled in from getImageUri and from the per-bucket count, whether SQL or Java computed it.
     */
    private static final String[] projection = {
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            AlbumCursorLoader.COLUMN_URI,
            AlbumCursorLoader.COLUMN_COUNT
    };
    /**
     * Pre-Q query columns: the COUNT(*) alias gives each grouped bucket row its item count under
     * the COLUMN_COUNT name, which mergeAlbumRows reads.
     */
    private static final String[] countProjection = {
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            "COUNT(*) AS " + COLUMN_COUNT
    };

    /**
     * API 29+ query columns with no aggregate, so the cursor has one row per image and the
     * counting happens in mergeAlbumCounts.
     */
    private static final String[] plainProjection = {
            MediaStore.MediaColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE
    };

    private static final String[] selectionArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };

    /**
     * The text closes a parenthesis it never opened and leaves one open at the end, relying on the
     * provider wrapping the selection in parentheses so that GROUP BY bucket id becomes its own
     * clause; it is paired with countProjection on the pre-Q path.
     */
    private static final String groupedSelection =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ")"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0)"
                    + " GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID;
    /**
     * Same filter as groupedSelection without the grouping, for the per-image query on API 29+;
     * SIZE>0 drops zero-byte entries.
     */
    private static final String selection =
            "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + ")"
                    + " AND "
                    + MediaStore.MediaColumns.SIZE + ">0";

    public AlbumCursorLoader(Context context) {
        // isPreQ switches projection and selection together, because the COUNT(*) column and the
        // GROUP BY must appear as a pair; results come newest DATE_TAKEN first, which the merge
        // methods rely on when picking covers.
        super(context, allFilesUri, isPreQ() ? countProjection : plainProjection, isPreQ() ? groupedSelection : selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
    }

    public static boolean isPreQ() {
        // API 29 is Android Q; this single check decides both the query shape and which merge
        // method runs.
        return Build.VERSION.SDK_INT < 29;
    }

    /**
     * Builds a content URI under the Images external collection from the row's _ID; the cursor
     * must already be positioned on a row.
     */
    private static Uri getImageUri(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor loadInBackground() {
        // Runs the query set up in the constructor; a null result is treated as empty by both
        // merge methods, which still return the "All" row with count 0 and a null uri.
        Cursor cursor = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(projection);
        int allCount = 0;

        try {
            if (isPreQ()) {
                return mergeAlbumRows(cursor, matrixCursor, allCount);
            } else {
                return mergeAlbumCounts(cursor, matrixCursor, allCount);
            }
        } finally {
            // By the time this runs, the merge method has copied every needed value into
            // MatrixCursor rows, so the returned MergeCursor does not depend on this cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * API 29+ path that makes two passes over the per-image cursor: the first counts rows per
     * bucket id, the second emits one row per bucket. For example, bucket ids A, A, B give counts
     * {A=2, B=1}, two bucket rows and an "All" count of 3. allCount is the starting total, 0 when
     * called from loadInBackground.
     */
    private Cursor mergeAlbumCounts(Cursor cursor, MatrixCursor matrixCursor, int allCount) {
        Map<Long, Long> bucketElementCounts = new HashMap<>();
        if (cursor != null) {
            // Counting pass; starting from the position before the first row, moveToNext visits
            // every row.
            while (cursor.moveToNext()) {
                long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                Long currentCount = bucketElementCounts.get(bucketId);
                if (currentCount == null) {
                    currentCount = 1L;
                } else {
                    currentCount++;
                }
                bucketElementCounts.put(bucketId, currentCount);
            }
        }

        MatrixCursor groupedCursor = new MatrixCursor(projection);

        Uri allRecordsUri = null;
        if (cursor != null) {
            // The second pass restarts at the first row; with DATE_TAKEN DESC ordering, that row's
            // image is the newest overall and becomes the "All" cover.
            if (cursor.moveToFirst()) {
                allRecordsUri = getImageUri(cursor);

                Set<Long> bucketIds = new HashSet<>();
                do {
                    long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                    // Only the first row seen for each bucket is emitted, which under the
                    // descending date order is that bucket's newest image and supplies its id,
                    // name, MIME type and cover uri.
                    if (!bucketIds.contains(bucketId)) {

                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                        Uri uri = getImageUri(cursor);
                        // The map always holds this key because the counting pass walked the same
                        // rows.
                        long count = bucketElementCounts.get(bucketId);

                        groupedCursor.addRow(new String[]{
                                Long.toString(id),
                                Long.toString(bucketId),
                                bucketName,
                                mimeType,
                                uri.toString(),
                                String.valueOf(count)
                        });

                        bucketIds.add(bucketId);
                        // Adding each bucket's count once makes the total equal to the number of
                        // rows in the cursor.
                        allCount += count;
                    }
                } while (cursor.moveToNext());
            }
        }

        // The "All" row lives in its own cursor, placed first in the MergeCursor ahead of the
        // bucket rows.
        matrixCursor.addRow(new String[]{
                ALBUM_ID_ALL,
                ALBUM_ID_ALL,
                ALBUM_NAME_ALL,
                null,
                allRecordsUri == null ? null : allRecordsUri.toString(),
                String.valueOf(allCount)
        });
        return new MergeCursor(new Cursor[]{matrixCursor, groupedCursor});
    }

    /**
     * Pre-Q path where each cursor row is already one bucket with its COUNT(*). Rows are copied as
     * they are, the uri is built from whatever _ID the grouped row carries, and the counts are
     * summed for the "All" row.
     */
    private Cursor mergeAlbumRows(Cursor cursor, MatrixCursor matrixCursor, int allCount) {
        Uri allRecordsUri = null;

        MatrixCursor groupedCursor = new MatrixCursor(projection);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                Uri uri = getImageUri(cursor);
                int count = cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));

                groupedCursor.addRow(new String[]{
                        Long.toString(id),
                        Long.toString(bucketId),
                        bucketName,
                        mimeType,
                        uri.toString(),
                        String.valueOf(count)
                });

                allCount += count;
            }

            // The copy loop leaves the cursor past the last row; moveToFirst returns to the first
            // grouped row so its image can serve as the "All" cover.
            if (cursor.moveToFirst()) {
                allRecordsUri = getImageUri(cursor);
            }
        }

        matrixCursor.addRow(new String[]{
                ALBUM_ID_ALL,
                ALBUM_ID_ALL,
                ALBUM_NAME_ALL,
                null,
                allRecordsUri == null ? null : allRecordsUri.toString(),
                String.valueOf(allCount)
        });
        return new MergeCursor(new Cursor[]{matrixCursor, groupedCursor});
    }

    /**
     * CursorLoader calls this when its observed content changes; with an empty body, a media store
     * change does not start a new load.
     */
    @Override
    public void onContentChanged() {
        //ignore
    }
}
