/*
 * Keeps cached bytes as Bitmaps by plugging BitmapFactory decoding into ResourceCache, under its
 * own store name and cache subdirectory. A single instance lives in a static field and is created
 * on the first getInstance call.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BeautyPngCache extends ResourceCache {

    @Override
    protected Object decode(byte[] data) {
        return decodeBitmap(data);
    }

    private static BeautyPngCache instance;

    private BeautyPngCache(Context context) {
        super(context);
    }

    public static BeautyPngCache getInstance(Context context) {
        if (instance == null) {
            instance = new BeautyPngCache(context);
        }
        return instance;
    }

    protected Bitmap decodeBitmap(byte[] data) {
        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which
        // ResourceCache then treats as a miss.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    @Override
    protected String getDbName() {
        return "diva_beauty_png";
    }

    @Override
    protected String getDirName() {
        return "diva_png";
    }
}
