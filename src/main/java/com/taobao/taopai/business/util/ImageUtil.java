package com.taobao.taopai.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.support.MediaInfoUtil;

/**
 * Frames, duration and format of a video file, and bitmaps written to files: what the export,
 * cover and tracking code read from the platform's media retriever and extractor.
 */
public class ImageUtil {

    /** Duration in ms, 0 when the file can't be read. */
    public static long getVideoDuration(String path) {
        return MediaInfoUtil.getDuration(path);
    }

    /**
     * The frame at timeUs (-1: the retriever's choice) with the retriever's seek option (-1: the
     * closest sync frame); null when none can be had.
     */
    public static Bitmap getVideoFrame(String path, long timeUs, int option) {
        return frameFromPath(path, timeUs, option, 1);
    }

    public static Bitmap frameFromPath(String path, long timeUs, int option, int sampleSize) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return frame(retriever, timeUs, option, sampleSize);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static Bitmap frameFromUri(Context context, Uri uri, long timeUs, int option, int sampleSize) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return frame(retriever, timeUs, option, sampleSize);
        } catch (RuntimeException e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static Bitmap frame(MediaMetadataRetriever retriever, long timeUs, int option, int sampleSize) {
        Bitmap bitmap = option < 0 ? retriever.getFrameAtTime(timeUs) : retriever.getFrameAtTime(timeUs, option);
        if (bitmap != null && sampleSize > 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampleSize),
                    Math.max(1, bitmap.getHeight() / sampleSize), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        }
        return bitmap;
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /** Writes the bitmap as JPEG; a null bitmap writes nothing. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (bitmap == null || file == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** The format of the file's first video track, else of its first track. */
    public static MediaFormat getMediaFormat(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            MediaFormat first = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    return format;
                }
                if (first == null) {
                    first = format;
                }
            }
            return first;
        } finally {
            extractor.release();
        }
    }
}
