package tb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.taopai.business.image.edit.BitmapCallback;

import java.util.ArrayList;
import java.util.List;

import app.support.DrawingFactory;

/**
 * The photo editor's pages as the image-edit modules see them: the image path of each page and
 * the page shown now, and the factory drawing tracks (brush, mosaic) are restored with.
 */
public class ImageEditor {

    /** The state once the pages' images are shown. */
    public static final String STATE_IMAGE = "image";

    private final List<String> imagePaths = new ArrayList<>();

    private String state = "";

    private final DrawingFactory styleFactory = new DrawingFactory();

    private int currentPage;

    public void setImagePaths(List<String> paths) {
        imagePaths.clear();
        imagePaths.addAll(paths);
    }

    public String getImagePath(int page) {
        return page >= 0 && page < imagePaths.size() ? imagePaths.get(page) : null;
    }

    /** The image of the current page. */
    public String getImageSource() {
        return getImagePath(currentPage);
    }

    /** Puts the edited file (the crop's output) in place of the page that showed source. */
    public void updateImage(String source, String path) {
        int page = imagePaths.indexOf(source);
        if (page >= 0 && path != null) {
            imagePaths.set(page, path);
        }
    }

    /** Decodes the image and hands it to the callback (null when it cannot be read). */
    public void loadBitmap(String source, BitmapCallback callback) {
        Bitmap bitmap = source == null ? null : BitmapFactory.decodeFile(source);
        callback.onBitmapReady(bitmap);
    }

    public int getPages() {
        return imagePaths.size();
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        this.currentPage = page;
    }

    public DrawingFactory getStyleFactory() {
        return styleFactory;
    }

    /** The brush overlay restores its strokes with it under this name. */
    public DrawingFactory getImageSize() {
        return styleFactory;
    }
}
