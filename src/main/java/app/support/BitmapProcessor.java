package app.support;

import android.graphics.Bitmap;

/**
 * Turns a decoded image into the one shown; its key tells cached results of different
 * processors apart.
 */
public interface BitmapProcessor {

    /**
     * The size asked for by the request.
     */
    class Params {
        public final int width;
        public final int height;

        public Params(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    String getKey();

    Bitmap process(String url, Params params, Bitmap bitmap);
}
