package tb;

/**
 * How the record page shows a picture: here only whether it is cut to a circle.
 */
public class ImageDisplayOptions {
    public final boolean circleCrop;

    private ImageDisplayOptions(boolean circleCrop) {
        this.circleCrop = circleCrop;
    }

    public static class Builder {
        private boolean circleCrop;

        /** The size the picture is shown at (the photo editor's page size); not read by the loader. */
        private int width;
        private int height;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public ImageDisplayOptions build() {
            return new ImageDisplayOptions(circleCrop);
        }
    }
}
