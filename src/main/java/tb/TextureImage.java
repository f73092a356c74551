package tb;

import android.graphics.Bitmap;

/**
 * A texture holding a bitmap's pixels.
 */
public class TextureImage extends Texture {
    private Bitmap bitmap;

    public TextureImage(Bitmap bitmap) {
        super(new Size<>(bitmap.getWidth(), bitmap.getHeight()));
        this.bitmap = bitmap;
    }

    /**
     * New pixels for the same texture.
     */
    public TextureImage update(Bitmap bitmap) {
        this.bitmap = bitmap;
        resize(bitmap.getWidth(), bitmap.getHeight());
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
