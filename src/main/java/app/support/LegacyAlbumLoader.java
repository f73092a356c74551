/*
 * Album loader for apps without scoped storage. One query on the external Files table counts
 * images per bucket with COUNT(*) grouped by BUCKET_ID and returns each bucket's DATA path.
 * loadInBackground sums those counts into a synthetic "All" row, whose thumbnail is the first
 * row's path, and returns it ahead of the query rows in a MergeCursor.
 */
package app.support;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.util.DeviceUtil;

public class LegacyAlbumLoader extends CursorLoader {

    private static final Uri allImagesUri = MediaStore.Files.getContentUri("external");
    public static final String COLUMN_COUNT = "count";

    /**
     * Column names of the "All" row; they match the result names of countProjection, so both parts
     * of the MergeCursor share one layout.
     */
    private static final String[] projection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            COLUMN_COUNT
    };

    private static final String[] countProjection = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA,
            "COUNT(*) AS " + COLUMN_COUNT
    };

    /**
     * One argument for the single MEDIA_TYPE placeholder in either selection.
     */
    private static final String[] selectionArgs = {
            String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
    };

    public LegacyAlbumLoader(Context context) {
        super(context, allImagesUri, countProjection, buildSelection(context), selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    private static String buildSelection(Context context) {
        if (DeviceUtil.getBooleanConfig("image_query_no_size", false)) {
            // With the image_query_no_size config flag the SIZE>0 filter is dropped. Both strings
            // close a parenthesis they never opened, relying on the provider wrapping the
            // selection, so GROUP BY bucket id becomes its own clause.
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?) GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID;
        } else {
            return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + MediaStore.Images.ImageColumns.BUCKET_ID;
        }
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = super.loadInBackground();
        MatrixCursor matrixCursor = new MatrixCursor(projection);
        int allCount = 0;
        String allImageThumbnail = null;
        // A null query result still yields the "All" row with count 0 and a null thumbnail.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                allCount += cursor.getInt(cursor.getColumnIndex(COLUMN_COUNT));
            }
            // The summing loop left the cursor past the last row; moveToFirst goes back to take
            // the first row's file path.
            if (cursor.moveToFirst()) {
                allImageThumbnail = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            }
        }
        matrixCursor.addRow(new String[]{
                MediaAlbums.All_BUCKET_ID,
                MediaAlbums.All_BUCKET_ID,
                "All",
                allImageThumbnail,
                String.valueOf(allCount)
        });

        // The query cursor is not closed here; it stays open inside the returned MergeCursor.
        return new MergeCursor(new Cursor[]{matrixCursor, cursor});
    }
}
