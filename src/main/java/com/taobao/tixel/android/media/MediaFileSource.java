package com.taobao.tixel.android.media;

/**
 * A media file read from its path.
 */
public class MediaFileSource extends FileOrUriDataSource {

    public MediaFileSource(String path) {
        super(path);
    }
}
