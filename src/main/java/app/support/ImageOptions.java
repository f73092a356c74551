package app.support;

import android.widget.ImageView;

/**
 * How a description picture shows: the placeholder and error pictures, the scale type, and whether
 * it keeps its original size. The holders build it with either of two builders.
 */
public class ImageOptions {

    public int placeholderRes;
    public int errorRes;
    public ImageView.ScaleType scaleType;
    public ImageView.ScaleType placeholderScaleType;
    /** How the error picture shows, when it differs from the loaded picture's scale type. */
    public ImageView.ScaleType errorScaleType;
    public boolean originalSize;
    /** Whether the picture shows cut to a circle. */
    public boolean circle;

    public static class ImageOptionsBuilder {
        protected final ImageOptions options = new ImageOptions();

        public ImageOptionsBuilder setPlaceholder(int resId) {
            options.placeholderRes = resId;
            return this;
        }

        public ImageOptionsBuilder setErrorPlaceholder(int resId) {
            options.errorRes = resId;
            return this;
        }

        public ImageOptionsBuilder setScaleType(ImageView.ScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public ImageOptionsBuilder setCircle(boolean circle) {
            options.circle = circle;
            return this;
        }

        public ImageOptionsBuilder setOriginalSize(boolean originalSize) {
            options.originalSize = originalSize;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }

    public static class Builder extends ImageOptionsBuilder {

        public Builder keepOriginalSize(boolean keep) {
            setOriginalSize(keep);
            return this;
        }

        public Builder placeholderRes(int resId) {
            setPlaceholder(resId);
            return this;
        }

        public Builder errorRes(int resId) {
            setErrorPlaceholder(resId);
            return this;
        }

        public Builder placeholderScaleType(ImageView.ScaleType scaleType) {
            options.placeholderScaleType = scaleType;
            return this;
        }

        public Builder errorScaleType(ImageView.ScaleType scaleType) {
            options.errorScaleType = scaleType;
            return this;
        }

        public Builder successScaleType(ImageView.ScaleType scaleType) {
            setScaleType(scaleType);
            return this;
        }
    }
}
