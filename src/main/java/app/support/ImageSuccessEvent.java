package app.support;

import android.graphics.drawable.BitmapDrawable;

/**
 * An image request that gave a picture. An intermediate one (e.g. a thumbnail) comes before the
 * final picture.
 */
public class ImageSuccessEvent extends ImageEvent {

    private final BitmapDrawable drawable;
    private final boolean intermediate;

    public ImageSuccessEvent(String url, BitmapDrawable drawable, boolean intermediate, boolean fromMemoryCache) {
        super(url, fromMemoryCache);
        this.drawable = drawable;
        this.intermediate = intermediate;
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public BitmapDrawable getImage() {
        return drawable;
    }

    public boolean isIntermediate() {
        return intermediate;
    }
}
