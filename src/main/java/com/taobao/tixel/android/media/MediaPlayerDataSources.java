package com.taobao.tixel.android.media;

import android.os.ParcelFileDescriptor;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.tracking.BaseTracker;

import java.io.IOException;

/**
 * Opens the platform's media classes on a FileOrUriDataSource: a file by its path, a content uri
 * through the resolver.
 */
public class MediaPlayerDataSources {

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
