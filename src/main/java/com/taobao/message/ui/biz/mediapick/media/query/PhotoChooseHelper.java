/*
 * Builds the picker's album list from MediaStore. query appends images, and videos when enabled,
 * each table already newest first. With videos the merged list is sorted again by date added,
 * descending. Items are then grouped by their file's parent folder name in first-seen order. The
 * result is the every-item album followed by one album per folder.
 */
package com.taobao.message.ui.biz.mediapick.media.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.taobao.message.uikit.media.query.bean.ImageBucket;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's albums from MediaStore, newest first: an album of every picture (and video, when asked) first,
 * then one per folder.
 */
public class PhotoChooseHelper {
    /**
     * Name of the first album, the one holding every item read.
     */
    public static final String ALL_PIC_BUCKET_NAME = "所有图片";

    public static List<ImageBucket> queryBuckets(Context context, boolean enableVideo) {
        List<ImageItem> all = new ArrayList<>();
        query(context, false, all);
        if (enableVideo) {
            query(context, true, all);
            // Each query is sorted on its own, so merging images then videos needs this sort to
            // interleave them: an image added at 300 and a video added at 500 end up video first.
            java.util.Collections.sort(all, new java.util.Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem a, ImageItem b) {
                    return Long.compare(b.getDateAdded(), a.getDateAdded());
                }
            });
        }
        // LinkedHashMap keeps folders in the order of their newest item, so the folder albums come
        // out newest first as well.
        Map<String, List<ImageItem>> folders = new LinkedHashMap<>();
        for (ImageItem item : all) {
            // Type 1 items are VideoItems and are keyed by their video path; every other item uses
            // its image path.
            String path = item.getType() == 1 ? ((VideoItem) item).getVideoPath() : item.getImagePath();
            // Keys on the parent folder's name alone, so a/DCIM and b/DCIM both land in DCIM; a
            // path with no parent goes under the empty name.
            String folder = new java.io.File(path).getParentFile() == null ? "" : new java.io.File(path).getParentFile().getName();
            List<ImageItem> list = folders.get(folder);
            if (list == null) {
                list = new ArrayList<>();
                folders.put(folder, list);
            }
            list.add(item);
        }
        List<ImageBucket> buckets = new ArrayList<>();
        // The every-item album is added even when nothing was read, so the returned list always
        // has at least one album.
        buckets.add(bucket(ALL_PIC_BUCKET_NAME, all));
        for (Map.Entry<String, List<ImageItem>> folder : folders.entrySet()) {
            buckets.add(bucket(folder.getKey(), folder.getValue()));
        }
        return buckets;
    }

    private static ImageBucket bucket(String name, List<ImageItem> items) {
        ImageBucket bucket = new ImageBucket();
        bucket.setBucketName(name);
        bucket.setImageList(items);
        return bucket;
    }

    /**
     * Appends the rows of one MediaStore table to out in date-added descending order; a null
     * cursor leaves out unchanged.
     */
    private static void query(Context context, boolean video, List<ImageItem> out) {
        // The reads below rely on this column order: 0 id, 1 file path, 2 date added, 3 size, 4
        // duration for videos or orientation for images.
        String[] columns = video
                ? new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(
                video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                ImageItem item;
                if (video) {
                    VideoItem videoItem = new VideoItem();
                    videoItem.setVideoPath(cursor.getString(1));
                    // A video's file path doubles as its image path, so the null check below and
                    // the grid's image loading treat both kinds alike.
                    videoItem.setImagePath(cursor.getString(1));
                    videoItem.setDuration(cursor.getInt(4));
                    item = videoItem;
                } else {
                    item = new ImageItem();
                    item.setImagePath(cursor.getString(1));
                    item.setOrientation(cursor.getInt(4));
                }
                // Rows with no path are skipped before id, date and size are read.
                if (item.getImagePath() == null) {
                    continue;
                }
                item.setImageId(cursor.getLong(0));
                item.setDateAdded(cursor.getLong(2));
                item.setSize(cursor.getLong(3));
                out.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
    }
}
