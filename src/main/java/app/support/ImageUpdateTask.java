/*
 * Refreshes an ImageView with one frame in two steps. First, on the AsyncTask worker thread, the
 * FrameLoader fills the given bitmap for a ratio. Then, on the UI thread, that same bitmap is set
 * on the view. Both steps check the bitmap for null and recycling before using it.
 */
package app.support;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.taobao.android.diva.player.FrameLoader;

public class ImageUpdateTask extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "diva_UpdateAsyncTask";

    private ImageView imageView;

    private FrameLoader callback;

    private Bitmap bitmap;
    private float ratio;

    public ImageUpdateTask(ImageView imageView, FrameLoader callback, Bitmap bitmap, float ratio) {
        this.imageView = imageView;
        this.callback = callback;
        this.bitmap = bitmap;

        this.ratio = ratio;
    }

    @Override
    protected Void doInBackground(Void... params) {
        updateFrameInBackground(params);
        return null;
    }

    protected Void updateFrameInBackground(Void... params) {
        // Filling is skipped when the bitmap is missing or recycled, or when no loader was given;
        // with only the loader missing, the view is still given the unfilled bitmap.
        if (bitmap != null && !bitmap.isRecycled() && callback != null) {
            callback.fillBitmapByDegree(ratio, bitmap);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showBitmap(result);
    }

    protected void showBitmap(Void result) {
        if (imageView == null) {
            return;
        }
        // Checked again because this runs later on the UI thread, after the background step.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
