/*
 * Saves an image from a URL to the system gallery on a new background thread, then posts a Toast
 * with the result back through the given view.
 */
package com.taobao.homeai.browser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

/**
 * 长按保存图片：在后台取图，存入系统相册，结果以 Toast 提示
 */
public class ImageSaver {

    private static final ImageSaver INSTANCE = new ImageSaver();

    public static ImageSaver getInstance() {
        return INSTANCE;
    }

    public void saveImage(final String url, final Context context, final View view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try (InputStream in = new URL(url.startsWith("//") ? "https:" + url : url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        // insertImage returns null when nothing was stored; the current time in
                        // milliseconds is used as the image title.
                        saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                                String.valueOf(System.currentTimeMillis()), null);
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed URL or a failed network read, is
                    // reported as a failed save.
                    saved = null;
                }
                final boolean ok = saved != null;
                // The Toast is shown through view.post, so it runs on the view's UI thread rather
                // than this worker thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
