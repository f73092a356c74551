/*
 * Builds a VideoInfo for one local video on a background thread by reading width, height, duration
 * and rotation with MediaMetadataRetriever. loadVideoInfo unpacks the arguments and turns any
 * Throwable from parsing into a null result, so callers get null both for rejected files and for
 * failures. parseVideoInfo opens the file by path, falls back to the MediaStore content URI for
 * the given id, and classifies the aspect ratio. It releases the retriever in its finally block.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taobao.taopai.business.record.model.VideoInfo;

import java.io.File;

import app.support.TaopaiLog;
import app.support.MediaFileInspector;

public class VideoInfoLoader extends AsyncTask<Object, Integer, VideoInfo> {


    @Override
    protected VideoInfo doInBackground(Object[] objects) {
        return loadVideoInfo(objects);
    }

    /**
     * Expects a path String, a Context and an id String, in that order. The casts run before the
     * try, so only errors thrown from parseVideoInfo are logged and mapped to null.
     */
    protected VideoInfo loadVideoInfo(Object... params) {
        String path = (String) params[0];
        Context context = (Context) params[1];
        String id = (String) params[2];
        try {
            return parseVideoInfo(path, context, id);

        } catch (Throwable e) {
            TaopaiLog.errorWithCause("TrackMetadata1", "", e);
        }
        return null;
    }

    private VideoInfo parseVideoInfo(String path, Context context, String id) throws Throwable {
        // An unreadable path returns null before any retriever is created.
        if (!MediaFileInspector.isReadableFile(path)) {
            return null;
        }
        long fileLength = new File(path).length();

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (!TextUtils.isEmpty(path)) {
                try {
                    // If opening by path throws, the content URI for id is tried instead. With an
                    // empty id the exception is dropped and no data source is set for the reads
                    // below.
                    mmr.setDataSource(path);
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(id)) {
                        mmr.setDataSource(context,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id)
                                        .build());
                    }
                }
            } else if (!TextUtils.isEmpty(id)) {
                if (!TextUtils.isEmpty(id)) {
                    mmr.setDataSource(context,
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(id)
                                    .build());
                }
            }
            // Any missing key makes parseInt or parseLong throw, which loadVideoInfo logs and
            // turns into null.
            int width = Integer
                    .parseInt(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer
                    .parseInt(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            long duration = Long
                    .parseLong(mmr
                            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            int rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

            int ratioType = -1;
            // Non-positive dimensions are rejected before the ratio division, so height is never
            // zero there.
            if (width <= 0 || height <= 0) {
                TaopaiLog.warnFormat("TrackMetadata1", "Local video with size=%dx%d not support", width, height);
                return null;
            }
            // Uses the same classification as fillRatioAndRotation. Example: 1920 by 1080 gives
            // about 1.778, so ratioType is 4, or 1 when the rotation is 90 or 270; a 4:3 video
            // matches no branch and stays -1.
            double ratio = (1.0 * width) / height;
            if (Math.abs(ratio - 1.0D) < 0.023) {
                ratioType = 2;
            } else if (Math.abs(ratio - 0.5625) < 0.023) {
                if (rotation == 90 || rotation == 270) {
                    ratioType = 4;
                } else {
                    ratioType = 1;
                }
            } else if (Math.abs(ratio - 1.7777777777777777) < 0.023) {
                if (rotation == 90 || rotation == 270) {
                    ratioType = 1;
                } else {
                    ratioType = 4;
                }
            }

            // A file of zero length is rejected even though its metadata was parsed.
            if (new File(path).length() == 0) {
                return null;
            }
            VideoInfo todoInfo = new VideoInfo(path);
            todoInfo.setTime(0L);
            todoInfo.setDuration(duration);
            todoInfo.setWidth(0);
            todoInfo.setHeight(0);
            todoInfo.setRatioType(ratioType);
            todoInfo.setRotation(rotation);
            // A non-numeric id makes parseLong throw, so the whole load returns null. An empty id
            // leaves videoId unset.
            if(!TextUtils.isEmpty(id)){
                todoInfo.videoId = Long.parseLong(id);
            }
            return todoInfo;

        } finally {
            mmr.release();
        }
    }
}
