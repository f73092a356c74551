/*
 * Opens the file with MediaMetadataRetriever, parses width, height and duration into a VideoInfo,
 * and releases the retriever whatever happens. A result without a positive size is rejected before
 * LocalVideoScanner fills in the ratio kind and rotation.
 */
package com.taobao.taopai.business.util;

import android.media.MediaMetadataRetriever;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;

/**
 * Reads a video file's size, length, rotation and ratio kind.
 */
public class VideoInfoUtil {

    /**
     * The video at path, or null when its size cannot be read.
     */
    public static VideoInfo getVideoInfo(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoInfo info = new VideoInfo(path);
        try {
            mmr.setDataSource(path);
            // A missing key yields null, which parseInt rejects with NumberFormatException. Like a
            // failed setDataSource, that is a RuntimeException, so the method returns null.
            info.setWidth(Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.setHeight(Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            info.setDuration(Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The finally block runs on the early return too, and a failing release is swallowed
            // so it cannot replace the result.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        if (info.getWidth() <= 0 || info.getHeight() <= 0) {
            return null;
        }
        LocalVideoScanner.fillRatioAndRotation(info);
        return info;
    }
}
