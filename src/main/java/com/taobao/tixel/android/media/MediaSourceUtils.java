package com.taobao.tixel.android.media;

import android.graphics.Bitmap;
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

    /**
     * The frame at positionMs, or the nearest sync frame when option is negative; null when the
     * file gives none.
     */
    public static Bitmap getFrame(String path, int positionMs, int option) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(positionMs * 1000L,
                    option < 0 ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : option);
        } finally {
            retriever.release();
        }
    }

    /**
     * The frame at timeMs scaled to width by height, or null when the file gives none.
     */
    public static Bitmap extractFrame(String path, long timeMs, int height, int width) throws Exception {
        Bitmap frame = getFrame(path, (int) timeMs, -1);
        if (null == frame || width <= 0 || height <= 0) {
            return frame;
        }
        return Bitmap.createScaledBitmap(frame, width, height, true);
    }
}
