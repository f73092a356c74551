package com.taobao.tixel.android.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.tracking.BaseTracker;

import java.io.IOException;

/**
 * Opens the platform's media classes on a FileOrUriDataSource: a file by its path, a content uri
 * through the resolver.
 */
public class MediaPlayerDataSources {

    public static void setDataSource(MediaExtractor extractor, FileOrUriDataSource dataSource) throws IOException {
        if (null != dataSource.file) {
            extractor.setDataSource(dataSource.file.getPath());
        } else {
            extractor.setDataSource(dataSource.context, dataSource.uri, null);
        }
    }

    public static void setDataSource(MediaPlayer player, FileOrUriDataSource dataSource) throws IOException {
        if (null != dataSource.file) {
            player.setDataSource(dataSource.file.getPath());
        } else {
            player.setDataSource(dataSource.context, dataSource.uri);
        }
    }

    /**
     * Gives a video track the rotation that the file's metadata holds, where the extractor left
     * it out of the format.
     */
    public static void updateTrackFormat(FileOrUriDataSource dataSource, MediaFormat format) {
        String mime = MediaFormatSupport.getMime(format, "");
        if (!MediaFormatSupport.isVideo(mime) || format.containsKey(MediaFormat.KEY_ROTATION)) {
            return;
        }
        String rotation = extractMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // no metadata: the format stays as the extractor gave it
        if (rotation != null) {
            format.setInteger(MediaFormat.KEY_ROTATION, Integer.parseInt(rotation));
        }
    }

    /**
     * One metadata value of the source, or null when it has none or cannot be read.
     */
    public static String extractMetadata(FileOrUriDataSource dataSource, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (null != dataSource.file) {
                retriever.setDataSource(dataSource.file.getPath());
            } else {
                retriever.setDataSource(dataSource.context, dataSource.uri);
            }
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * An MP4 muxer writing to the source. A failure to open is reported to the tracker and thrown.
     */
    public static MediaMuxer createMuxer(FileOrUriDataSource dataSource, BaseTracker tracker, int flags) throws IOException {
        try {
            if (null != dataSource.file) {
                return new MediaMuxer(new android.media.MediaMuxer(dataSource.file.getPath(),
                    android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4));
            }
            try (ParcelFileDescriptor fd = dataSource.context.getContentResolver().openFileDescriptor(dataSource.uri, "rw")) {
                return new MediaMuxer(new android.media.MediaMuxer(fd.getFileDescriptor(),
                    android.media.MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4));
            }
        } catch (IOException e) {
            tracker.reportError(e);
            throw e;
        }
    }
}
