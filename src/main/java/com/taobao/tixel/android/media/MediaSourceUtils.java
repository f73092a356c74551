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
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (null != dataSource.file) {
                retriever.setDataSource(dataSource.file.getPath());
            } else {
                retriever.setDataSource(dataSource.context, dataSource.uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return null != duration ? Long.parseLong(duration) : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static long getDuration(String path, long defaultValue) {
        return getDuration(new FileOrUriDataSource(path), defaultValue);
    }
}
