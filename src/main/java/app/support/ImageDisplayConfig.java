/*
 * Holds image display settings built through the nested Builder. The constructor copies each
 * builder field once, so later builder calls do not change a config already built, and one builder
 * can produce several configs. Target sizes default to 0 and the three scale types to null when
 * their setters are not called.
 */
package app.support;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageDisplayConfig {

    private final int targetWidth;

    private final int targetHeight;

    private final Drawable placeholderDrawable;

    private final Drawable errorDrawable;


    private final ImageView.ScaleType placeholderScale;

    private final ImageView.ScaleType errorScale;

    private final ImageView.ScaleType fallbackScale;

    /**
     * Public, so a config can also be made from a builder directly; build simply delegates here.
     */
    public ImageDisplayConfig(Builder builder) {
        this.targetWidth = builder.targetWidth;
        this.targetHeight = builder.targetHeight;
        this.placeholderDrawable = builder.placeholderDrawable;
        this.errorDrawable = builder.errorDrawable;
        this.placeholderScale = builder.placeholderScale;
        this.errorScale = builder.errorScale;
        this.fallbackScale = builder.fallbackScale;
    }

    public ImageView.ScaleType getPlaceholderScale() {
        return placeholderScale;
    }

    public ImageView.ScaleType getErrorScale() {
        return errorScale;
    }

    public ImageView.ScaleType getFallbackScale() {
        return fallbackScale;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public static class Builder {

        private int targetWidth = 0;

        private int targetHeight = 0;

        private Drawable placeholderDrawable = null;

        private Drawable errorDrawable = null;

        private ImageView.ScaleType placeholderScale;
        private ImageView.ScaleType errorScale;
        private ImageView.ScaleType fallbackScale;


        /**
         * Each setter returns the same builder so calls chain, and a later call to the same setter
         * overwrites the earlier value.
         */
        public Builder setTargetWidth(int targetW) {
            this.targetWidth = targetW;
            return this;
        }

        public Builder setFallbackScale(ImageView.ScaleType scale) {
            this.fallbackScale = scale;
            return this;
        }

        public Builder setPlaceholderScale(ImageView.ScaleType scale) {
            this.placeholderScale = scale;
            return this;
        }

        public Builder setErrorScale(ImageView.ScaleType scale) {
            this.errorScale = scale;
            return this;
        }

        public Builder setTargetHeight(int targetH) {
            this.targetHeight = targetH;
            return this;
        }

        /** The placeholder picture's resource, which the config keeps as its target height. */
        public Builder setPlaceholderResId(int resId) {
            // Shares targetHeight with setTargetHeight, so whichever runs last decides
            // getTargetHeight; for example setTargetHeight(200) followed by setPlaceholderResId(r)
            // leaves r.
            return setTargetHeight(resId);
        }

        /** The fallback picture's resource, which the config keeps as its target width. */
        public Builder setFallbackResId(int resId) {
            // Shares targetWidth with setTargetWidth in the same way: setFallbackResId(r) followed
            // by setTargetWidth(300) leaves 300.
            return setTargetWidth(resId);
        }

        /**
         * May be called repeatedly; each call returns a new snapshot of the builder's current
         * values.
         */
        public ImageDisplayConfig build() {
            return new ImageDisplayConfig(this);
        }
    }
}
