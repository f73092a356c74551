/*
 * Registers the XIconFontView and HImageView view constructors, with a static flag that lets
 * registerOnce run the registration only once.
 */
package app.support;

import android.util.Log;

import com.taobao.tphome.detail.dinamicx.component.ImageViewSeniorConstructor;
import com.taobao.tphome.detail.dinamicx.component.TIconFontViewConstructor;

/**
 * 单模板文件：如果使用自定义的View，比如icon/图片等，需要先注册自定义View
 */
public class DinamicViewRegistrar {

    private static boolean registered;

    public static void registerOnce() {
        if (registered) {
            return;
        }
        registerViews();
        // The flag is set even if registration failed, because registerViews logs and swallows the
        // exception, so registerOnce does not retry.
        registered = true;
    }

    public static void registerViews() {
        try {
            com.taobao.android.dinamic.a_2.a().a("XIconFontView", new TIconFontViewConstructor());
            com.taobao.android.dinamic.a_2.a().a("HImageView", new ImageViewSeniorConstructor());
        } catch (Exception e) {
            Log.e("DinamicException", "DinamicX registerView failed", e);
        }
    }
}
