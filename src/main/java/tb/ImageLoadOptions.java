/*
 * Holds the size, scale type, placeholder and error-image settings for one picture load. The
 * nested Builder fills a single instance through chained setters, and build hands back that same
 * instance. Fields never set stay 0 or null.
 */
package tb;

import android.widget.ImageView;

/**
 * How a picture is shown: its size, scale type, and the picture shown while loading or on failure.
 */
public class ImageLoadOptions {
    public int width;
    public int height;
    public ImageView.ScaleType scaleType;
    public int placeholder;
    public int errorImage;

    public static class Builder {
        /**
         * The builder owns one options object from the start. build returns it rather than a copy,
         * so setters called after build still change options already handed out.
         */
        private final ImageLoadOptions options = new ImageLoadOptions();

        public Builder width(int width) {
            options.width = width;
            return this;
        }

        public Builder height(int height) {
            options.height = height;
            return this;
        }

        public Builder scaleType(ImageView.ScaleType scaleType) {
            options.scaleType = scaleType;
            return this;
        }

        public Builder placeholder(int placeholder) {
            options.placeholder = placeholder;
            return this;
        }

        public Builder errorImage(int errorImage) {
            options.errorImage = errorImage;
            return this;
        }

        public ImageLoadOptions build() {
            return options;
        }
    }
}
