/*
 * Builds the album list's cursor from the media store's images, read newest first and grouped by
 * bucket id. Each bucket's first image seen becomes its cover and its count grows by one per
 * image. Buckets keep the order they were first seen, so the album with the newest picture comes
 * first after the all-images row. show runs the query again and hands the resulting cursor to the
 * adapter each time the popup opens.
 */
package com.taobao.taopai.business.image.album.view;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taobao.taopai.business.image.album.adapter.AlbumAdapter;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;

import java.util.LinkedHashMap;
import java.util.Map;

import app.support.ScopedStorageHelper;

/**
 * The album list under the gallery's title: one row per image folder of the media store, the
 * all-images row first, each with its newest picture as cover and its picture count.
 */
public class AlbumPopupWindow extends PopupWindow {

    private final Activity activity;
    private final ListView listView;
    private final AlbumAdapter adapter;

    public AlbumPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        adapter = new AlbumAdapter(activity, null, false);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setPopupHeight(int height) {
        setHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public AlbumAdapter getAdapter() {
        return adapter;
    }

    /** Reads the albums again and shows the list below the anchor. */
    public void show(View anchor) {
        // changeCursor closes the previous cursor, so each show leaves only the new list open.
        adapter.changeCursor(queryAlbums());
        showAsDropDown(anchor);
    }

    private Cursor queryAlbums() {
        boolean scoped = ScopedStorageHelper.isScopedStorageEnabled();
        String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                scoped ? MediaAlbums.COLUMN_URI : MediaStore.Images.Media.DATA, "count", "_id"};
        MatrixCursor albums = new MatrixCursor(columns);
        Map<String, Object[]> rows = new LinkedHashMap<>();
        int total = 0;
        Object allCover = null;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query can return null, and then only the all-images row is built.
            while (c != null && c.moveToNext()) {
                Object cover = scoped ? ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)).toString() : c.getString(3);
                Object[] row = rows.get(c.getString(1));
                if (row == null) {
                    // The row holds bucket id, name, cover, count and _id. The _id runs 1, 2, 3…
                    // in order of first sighting, leaving 0 for the all-images row, and gives the
                    // adapter the _id column it needs.
                    row = new Object[]{c.getString(1), c.getString(2), cover, 0, rows.size() + 1};
                    rows.put(c.getString(1), row);
                }
                row[3] = (Integer) row[3] + 1;
                // Set from the first row only, which is the newest image of all.
                if (allCover == null) {
                    allCover = cover;
                }
                total++;
            }
        } catch (RuntimeException e) {
            // no readable media store: only the all-images row
        }
        // Always added first, even with no images, in which case its cover is null and its count
        // 0.
        albums.addRow(new Object[]{MediaAlbums.All_BUCKET_ID, MediaAlbums.ALL_BUCKET_DISPLAY_NAME, allCover, total, 0});
        for (Object[] row : rows.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}
