package app.support;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * Loads a cart row's image into its view; no URL clears the view.
 */
public class ImageLoader7 {

    public static void load(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Phenix.instance().load(url).into(view);
    }
}
