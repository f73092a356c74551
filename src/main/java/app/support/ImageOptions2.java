package app.support;

/**
 * Options of a cart image load: the loader's flags, the page mode it is shown in,
 * and the picture's quality, corner radius and circle shape.
 */
public class ImageOptions2 {
    public final int flags;
    public final int config;
    public final int quality;
    public final int radius;
    public final boolean circle;

    public ImageOptions2(Builder builder) {
        flags = builder.flags;
        config = builder.config;
        quality = builder.quality;
        radius = builder.radius;
        circle = builder.circle;
    }

    public static class Builder {
        private int flags;
        private int config;
        private int quality;
        private int radius;
        private boolean circle;

        /** The picture's quality, in percent. */
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /** The corners' radius in pixels. */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Builder setFlag(boolean flag) {
            flags = flag ? flags | 1 : flags & ~1;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setConfig(int config) {
            this.config = config;
            return this;
        }

        public ImageOptions2 build() {
            return new ImageOptions2(this);
        }
    }
}
