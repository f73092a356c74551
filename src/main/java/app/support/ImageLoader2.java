package app.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Map;

/**
 * Service interface for images: it creates an ImageView, sets placeholder and error images from
 * URLs, loads a source into a view, and requests an image with a ResultCallback2 for the outcome.
 */
public interface ImageLoader2 extends BifrostService {
    public ImageView createImageView(Context context, AttributeSet attributeSet);

    public void setPlaceholder(ImageView imageView, String url);

    public void setErrorImage(ImageView imageView, String url);

    public void requestImage(final String url, Map<String, Object> jsonResult, ResultCallback2 callback2);

    public void loadImage(ImageView imageView, String imageSource);
}
