package app.support;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colours taken from a bitmap. Colour 0 is the mean colour of the bitmap's outer edge, the one
 * that fills the space around a centred image.
 */
public class BitmapPalette {

    public interface PaletteListener {
        void onGenerated(BitmapPalette palette);
    }

    private final Bitmap bitmap;
    private int edgeColor = Color.WHITE;

    private BitmapPalette(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static BitmapPalette from(Bitmap bitmap) {
        return new BitmapPalette(bitmap);
    }

    public void generate(PaletteListener listener) {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            long r = 0, g = 0, b = 0, n = 0;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            for (int x = 0; x < w; x++) {
                for (int y : new int[]{0, h - 1}) {
                    int c = bitmap.getPixel(x, y);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
            for (int y = 0; y < h; y++) {
                for (int x : new int[]{0, w - 1}) {
                    int c = bitmap.getPixel(x, y);
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
            edgeColor = Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
        }
        listener.onGenerated(this);
    }

    /** Colour 0 is the edge colour; there are no others, so every index gives it. */
    public int getColor(int index) {
        return edgeColor;
    }
}
