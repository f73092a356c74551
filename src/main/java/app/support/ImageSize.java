package app.support;

/**
 * A picture's size to load it at, under the name the description holders use.
 */
public class ImageSize extends Size2 {

    public ImageSize(int width, int height) {
        super(width, height);
    }
}
