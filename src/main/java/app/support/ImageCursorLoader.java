package app.support;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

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
    private volatile boolean cancelled;

    public ImageCursorLoader(FragmentActivity activity, LoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** A filter of the next load (a media store where-clause); null takes every image. */
    public void setSelection(String selection) {
        this.selection = selection;
    }

    /** Loads the newest images, at most count of them. */
    public void startLoading(int count) {
        final String where = selection;
        new Thread(() -> {
            final List<MediaImage> images = query(where, count);
            MainThreadHandler.post(() -> {
                if (cancelled) {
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

    /** A load still running hands nothing on. */
    public void cancel() {
        cancelled = true;
    }

    private List<MediaImage> query(String where, int count) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, where, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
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
