/*
 * Queries the MediaStore external video table in the background and builds a VideoInfo list from
 * rows whose file can be reached, whose size is positive and whose duration lies within the
 * configured bounds. doInBackground resolves the column indexes once, then walks the cursor from
 * the last row toward the first. It hands each row to readRow, which filters the row, publishes it
 * as progress, appends it to the results and counts it. The duration bounds and the count cap
 * should be set before the task is executed, since readRow and reachedMax read them on the worker
 * thread. The static fillRatioAndRotation stands apart: it reads a file's rotation and classifies
 * its aspect ratio.
 */
package com.taobao.taopai.business.record.videopicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import app.support.ContentQuery;
import app.support.TaopaiLog;
import app.support.MediaFileInspector;

/**
 * 本地视频扫描类
 */
public class LocalVideoScanner extends AsyncTask<Void, VideoInfo, List<VideoInfo>> {
    private Context context;
    /**
     * Column indexes are resolved in doInBackground before the first readRow call, and readRow
     * reads every row through them.
     */
    int dataColumn;
    int idColumn;
    int mimeColumn;
    int titleColumn;
    int sizeColumn;
    ContentResolver resolver;
    boolean accessible;
    private int foundCount;
    /**
     * Both bounds are in milliseconds and are compared against the DURATION column. minDuration
     * defaults to 0 and maxDuration to Long.MAX_VALUE, so an unset bound lets any duration
     * through.
     */
    private long minDuration;
    private long maxDuration = Long.MAX_VALUE;
    /**
     * 扫描的最大数量，初始化为最大值
     */
    private int maxCount = Integer.MAX_VALUE;

    public LocalVideoScanner(Context context) {
        this.context = context;
    }

    public void setMaxCount(int maxCount) {
        // A negative cap is clamped to 0, which makes reachedMax true at once, so the scan returns
        // an empty list.
        if (maxCount < 0) {
            maxCount = 0;
        }
        this.maxCount = maxCount;
    }

    @Override
    protected List<VideoInfo> doInBackground(Void... params) {
        List<VideoInfo> results = new ArrayList<VideoInfo>();
        resolver = context.getContentResolver();
        accessible = DeviceUtil.isStorageAccessible();
        String[] resultStr = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
        // Rows come sorted by DATE_ADDED in ascending order, so walking from the last row returns
        // the newest videos first. A null cursor ends the scan with an empty list.
        Cursor cursor = ContentQuery.query(resolver,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                resultStr, null,
                null, MediaStore.Images.Media.DATE_ADDED);
        if (cursor == null) {
            return results;
        }
        dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        mimeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE);
        idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
        titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        foundCount = 0;

        // The last row is read outside the loop because moveToPrevious in the loop condition moves
        // the cursor before each later read. The result of that first read is ignored.
        cursor.moveToLast();
        if(!reachedMax()) {
            readRow(results, cursor);
        }
        while (cursor.moveToPrevious() && !reachedMax()) {
            // readRow returns 1 only when the data column cannot be read or the task has been
            // cancelled. After cancel(), both reads return 1, so the loop breaks at once. Rows
            // that fail a filter return 0 and are not read a second time.
            int state = 0;
            if((state = readRow(results, cursor)) != 0){
                // 读取失败时再读一次，仍失败则停止扫描
                if ((state = readRow(results, cursor)) == 1){
                    break;
                }
            }
        }

        cursor.close();
        return results;
    }

    /**
     * Returns 0 whether the row was added or skipped by a filter, and 1 when the row cannot be
     * read or the task is cancelled. An accepted row is published through publishProgress and
     * added to results, and foundCount rises by one, which is the count reachedMax checks.
     */
    private int readRow(List<VideoInfo> results, Cursor cursor) {
        String realPath = null;
        try {
            realPath = cursor.getString(dataColumn);
        } catch (CursorIndexOutOfBoundsException indexOutOfBounds){
            return 1;
        }
        if (isCancelled()) {
            return 1;
        }
        long videoId = cursor.getLong(idColumn);
        long size = cursor.getLong(sizeColumn);
        // Rows with a zero or negative size are skipped without checking the file.
        if (size <= 0) {
            TaopaiLog.warnFormat("LocalVideoScanner", "Local video: %s with size=size not support", realPath, size);
            return 0;
        }
        // A row is kept if its path exists on disk or, failing that, if its content URI can be
        // opened.
        if (!isVideoFile(realPath, videoId)) {
            return 0;
        }
        // DURATION is read as an int and widened to long. Example: with bounds 3000 and 60000,
        // rows of 2500 ms and 61000 ms are skipped, while a row of exactly 60000 ms is kept
        // because both ends are inclusive.
        long duration = cursor
                .getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
        if (duration < minDuration || duration > maxDuration) {
            TaopaiLog.warnFormat("LocalVideoScanner","Local video %s with duration=%d not in [%d, %d]", realPath, duration, minDuration, maxDuration);
            return 0;
        }
        int timeIndex = cursor
                .getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        // A missing DATE_ADDED column leaves the time at 0 instead of throwing.
        long time = timeIndex >= 0 ? cursor.getLong(timeIndex) : 0;
        VideoInfo info = new VideoInfo(realPath);

        info.videoId = videoId;
        info.setTime(time);
        info.setDuration(duration);
        info.setWidth(0);
        info.setHeight(0);
        publishProgress(info);
        results.add(info);
        foundCount++;
        return 0;
    }

    /**
     * Checks the path first, then falls back to the content URI built from the row id. An id of 0
     * or below skips the fallback, so such a row is rejected when its path is missing.
     */
    private boolean isVideoFile(String realPath, long videoId) {
        if(MediaFileInspector.fileExists(realPath)){
            return true;
        }
        if(videoId> 0) {
            Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
            if (MediaFileInspector.isUriOpenable(context, contentUri)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Checked before each row is read, so at most maxCount videos are collected.
     */
    private boolean reachedMax() {
        return getFoundCount() >= maxCount;
    }

    public int getFoundCount() {
        return foundCount;
    }

    public void setMinDuration(long minDuration) {
        this.minDuration = minDuration;
    }

    public void setMaxDuration(long maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Reads the rotation from the file at info's path, then classifies info's stored
     * width-to-height ratio within a tolerance of 0.023. A ratio near 1 gives 2, near 0.5625 gives
     * 1 and near 16:9 gives 4; the 1 and 4 results are swapped when the rotation is 90 or 270, and
     * any other ratio gives -1.
     */
    public static void fillRatioAndRotation(VideoInfo info) {
        // 根据旋转角度更新宽高比类型
        int rotation = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(info.getPath());
            // If the retriever throws or finds no rotation, parseInt fails, the error is logged
            // and rotation stays 0.
            rotation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            TaopaiLog.errorWithCause("LocalVideoScanner", "", e);
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
            }
        }
        // Example: 720 by 1280 gives 0.5625, so ratioType is 1, or 4 with a rotation of 90. With
        // width and height both 0, as readRow sets them, 0.0 / 0 is NaN, no branch matches and
        // ratioType stays -1.
        double ratio = (1.0 * info.getWidth()) / info.getHeight();
        int ratioType = -1;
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
        info.setRotation(rotation);
        info.setRatioType(ratioType);
    }
}
