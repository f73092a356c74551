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

        public Builder setCircleCrop(boolean circleCrop) {
            this.circleCrop = circleCrop;
            return this;
        }

        public ImageDisplayOptions build() {
            return new ImageDisplayOptions(circleCrop);
        }
    }
}
