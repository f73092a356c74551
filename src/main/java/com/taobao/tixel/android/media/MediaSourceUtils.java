package com.taobao.tixel.android.media;

import android.media.MediaMetadataRetriever;

/**
 * Reads what a media file's metadata tells.
 */
public class MediaSourceUtils {

    /**
     * The duration in milliseconds, or the default when the file tells none.
     */
    public static long getDuration(FileOrUriDataSource dataSource, long defaultValue) {
        String duration = MediaPlayerDataSources.extractMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION);
        return null != duration ? Long.parseLong(duration) : defaultValue;
    }

    public static long getDuration(String path, long defaultValue) {
        return getDuration(new FileOrUriDataSource(path), defaultValue);
    }
}
