package app.support;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the newest images of the device's gallery off the main thread and hands them to the
 * callback on it; a query that fails resets the callback.
 */
public class ImageCursorLoader {

    public interface LoadCallback {
        void onLoadFinished(List<MediaImage> images);

        void onLoaderReset();
    }

    private final FragmentActivity activity;
    private final LoadCallback callback;
    private String selection;
    private String[] selectionArgs;
    private volatile boolean cancelled;
    private int loadGeneration;

    public ImageCursorLoader(FragmentActivity activity, LoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** A filter of the next load (a media store where-clause); null takes every image. */
    public void setSelection(String selection) {
        this.selection = selection;
        this.selectionArgs = null;
    }

    /** Loads the newest images, at most count of them. */
    public void startLoading(int count) {
        final String where = selection;
        final String[] args = selectionArgs;
        final int current = ++loadGeneration;
        new Thread(() -> {
            final List<MediaImage> images = query(where, args, count);
            MainThreadHandler.post(() -> {
                if (cancelled || current != loadGeneration) {
                    return;
                }
                if (images == null) {
                    callback.onLoaderReset();
                } else {
                    callback.onLoadFinished(images);
                }
            });
        }, "ImageCursorLoader").start();
    }

    /**
     * Loads the images of the album under "ALBUM" in the arguments (every image without one or for
     * the all-images album).
     */
    public void load(Bundle args) {
        MediaAlbums album = args == null ? null : args.getParcelable("ALBUM");
        if (album == null || album.getBucketId() == null || MediaAlbums.All_BUCKET_ID.equals(album.getBucketId())) {
            setSelection(null);
        } else {
            setSelection(MediaStore.Images.Media.BUCKET_ID + "=?");
            selectionArgs = new String[]{album.getBucketId()};
        }
        cancelled = false;
        startLoading(Integer.MAX_VALUE);
    }

    /** Loads again for another album. */
    public void restart(Bundle args) {
        load(args);
    }

    public void destroy() {
        cancel();
    }

    /** A load still running hands nothing on. */
    public void cancel() {
        cancelled = true;
    }

    private List<MediaImage> query(String where, String[] args, int count) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, where, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return null;
            }
            List<MediaImage> images = new ArrayList<>();
            while (images.size() < count && cursor.moveToNext()) {
                MediaImage image = new MediaImage();
                image.setId(cursor.getLong(0));
                image.setPath(cursor.getString(1));
                image.setWidth(cursor.getInt(2));
                image.setHeight(cursor.getInt(3));
                images.add(image);
            }
            return images;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
