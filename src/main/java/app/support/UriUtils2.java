/*
 * Resolves a file path from a Uri. Content URIs are queried for the media data column and file
 * URIs give their path. Other schemes, null arguments or failures give null.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils2 {

    /**
     * 通过Uri获取文件路径
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if(context == null || uri == null){
            return null;
        }
        String filePath = null;
        // 先假设是conent uri 尝试下解析
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                // Only the DATA column is requested. An error in the query or column lookup is
                // logged and leaves filePath null, and finally closes the cursor either way.
                cursor = context.getContentResolver().query(uri, proj,
                        null, null, null);

                if (cursor != null && cursor.moveToFirst()) {// the cursor may be empty.
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                Logger6.e("UriUtils",null, e);
            }finally {
                if (cursor != null){
                    cursor.close();
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }
}
