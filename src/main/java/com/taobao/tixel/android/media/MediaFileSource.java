package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;

/**
 * A media file read from its path.
 */
public class MediaFileSource extends FileOrUriDataSource {

    public MediaFileSource(String path) {
        super(path);
    }

    /**
     * A file that may also be read through its content uri.
     */
    public MediaFileSource(String path, Context context, Uri uri) {
        super(path, context, uri);
    }
}
