package app.support;

import android.content.Context;

/**
 * Downloads images (AR cut-outs) into their own cache folder, as the model downloader does.
 */
public class ImageLoader extends ModelDownloader {

    private static ImageLoader instance;

    private ImageLoader(Context context) {
        super(context, "arhome_images");
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }
}
