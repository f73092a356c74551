package tb;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Shows a picture in a view through the host's loader (AnalyticsHub.instance), cut as the options
 * say.
 */
public class ImageLoader {

    public static void applyOptions(ImageView view, ImageDisplayOptions options) {
        if (options.circleCrop) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View v, Outline outline) {
                    outline.setOval(0, 0, v.getWidth(), v.getHeight());
                }
            });
            view.setClipToOutline(true);
        }
    }

    public static void load(ImageView view, String url, ImageDisplayOptions options) {
        AnalyticsHub.instance.loadImage(url, view);
    }

    /** The image at url as a drawable (app.support ImageUtils2.loadBitmap). */
    public static io.reactivex.Single<android.graphics.drawable.BitmapDrawable> load(String url, ImageDisplayOptions options) {
        return app.support.ImageUtils2.loadBitmap(url, null);
    }
}
