package app.support;

import android.widget.ImageView;

/**
 * How the detail data adapter shows a picture: the size to load it at, and the scale types of its
 * placeholder, error and fallback states. width and height may be changed after build.
 */
public class DisplayOptions {
    public int width;
    public int height;
    public int targetWidth;
    public int targetHeight;
    public boolean autoSize;
    /** Whether the picture fades in. */
    public boolean animated;
    /** Whether the options were turned on by their caller (the divider's icon). */
    public boolean enabled;
    public ImageView.ScaleType placeholderScale;
    public ImageView.ScaleType fallbackScale;
    public ImageView.ScaleType errorScale;

    public static class DisplayOptionsBuilder {
        private final DisplayOptions options = new DisplayOptions();

        public DisplayOptionsBuilder setWidth(int width) {
            options.width = width;
            return this;
        }

        public DisplayOptionsBuilder setHeight(int height) {
            options.height = height;
            return this;
        }

        public DisplayOptionsBuilder setTargetWidth(int targetWidth) {
            options.targetWidth = targetWidth;
            return this;
        }

        public DisplayOptionsBuilder setTargetHeight(int targetHeight) {
            options.targetHeight = targetHeight;
            return this;
        }

        public DisplayOptionsBuilder setAutoSize(boolean autoSize) {
            options.autoSize = autoSize;
            return this;
        }

        public DisplayOptionsBuilder setAnimated(boolean animated) {
            options.animated = animated;
            return this;
        }

        public DisplayOptionsBuilder setEnabled(boolean enabled) {
            options.enabled = enabled;
            return this;
        }

        public DisplayOptionsBuilder setPlaceholderScale(ImageView.ScaleType scale) {
            options.placeholderScale = scale;
            return this;
        }

        public DisplayOptionsBuilder setFallbackScale(ImageView.ScaleType scale) {
            options.fallbackScale = scale;
            return this;
        }

        public DisplayOptionsBuilder setErrorScale(ImageView.ScaleType scale) {
            options.errorScale = scale;
            return this;
        }

        public DisplayOptions build() {
            return options;
        }
    }
}
