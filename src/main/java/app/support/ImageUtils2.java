package app.support;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载服务类
 */
public class ImageUtils2 {

    /**
     * Display image.
     *
     * @param imageView the image view
     * @param imageUri  the image uri
     */
    public static void displayUri(ImageView imageView, @Nullable Uri imageUri) {
        // A null URI is passed on as a null path.
        displayImage(imageView, imageUri != null ? imageUri.toString() : null, null);
    }

    /**
     * Display image.
     *
     * @param imageView the image view
     * @param filePath  the file path
     */
    public static void displayPath(ImageView imageView, String filePath) {
        displayImage(imageView, filePath, null);
    }

    /**
     * Display image.
     *
     * @param imageView the image view
     * @param filePath  the file path
     * @param options   the options
     */
    public static void displayImage(ImageView imageView, String filePath, @Nullable DisplayOptions2 options) {
        // Every display call goes through ServiceLocator2.thumbnailLoader, which must be set
        // before any of these helpers run.
        ServiceLocator2.thumbnailLoader.loadImageWithOptions(imageView, filePath, options);
    }

    /**
     * Display image.
     *
     * @param imageView the image view
     * @param file      the file
     */
    public static void displayFile(ImageView imageView, File file) {
        // File images go through the plain loader without options.
        displayPathPlain(imageView, file.getAbsolutePath());
    }

    /**
     * Display image.
     *
     * @param imageView the image view
     * @param filePath  the file path
     */
    public static void displayPathPlain(ImageView imageView, String filePath) {
        ServiceLocator2.thumbnailLoader.loadImage(imageView, filePath);
    }

    /**
     * Display image.
     *
     * @param imageView the image view
     * @param res       the res
     */
    public static void displayResource(ImageView imageView, int res) {
        ServiceLocator2.thumbnailLoader.setImageRes(imageView, res);
    }

    /**
     * Display with options.
     *
     * @param imageView the image view
     * @param options   the options
     */
    public static void displayWithOptions(ImageView imageView, DisplayOptions2 options) {
        ServiceLocator2.thumbnailLoader.loadImageOptions(imageView, options);
    }

    /**
     * Loads the image as a bitmap drawable.
     *
     * @param filePath the file path
     * @param options   the options
     * @return the pending bitmap drawable
     */
    public static io.reactivex.Single<BitmapDrawable> loadBitmap(String filePath, @Nullable DisplayOptions2 options) {
        return ServiceLocator2.thumbnailLoader.decodeThumbnail(filePath, options);
    }

    /**
     * 提供一个图片的uri
     *
     * @param context   the context
     * @param imageId   the image id
     * @param kind      the kind
     * @return 完整uri路径
     */
    @NonNull
    public static Uri getImageUri(@NonNull Context context, long imageId, int kind) {
        return ServiceLocator2.thumbnailLoader.getThumbnailUri(context, imageId, kind);
    }

    @NonNull
    public static Uri getVideoUri(@NonNull Context context, long videoId, int kind) {
        return ServiceLocator2.thumbnailLoader.getFileUri(context, videoId, kind);
    }

    /**
     * Gets default image uri.
     *
     * @param context the context
     * @param imageId the image id
     * @return the default image uri
     */
    @NonNull
    public static Uri getDefaultImageUri(@NonNull Context context, long imageId) {
        // Default lookups use MediaStore MINI_KIND thumbnails.
        return getImageUri(context, imageId, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Gets default video uri.
     *
     * @param context the context
     * @param videoId the video id
     * @return the default video uri
     */
    @NonNull
    public static Uri getDefaultVideoUri(@NonNull Context context, long videoId) {
        return getVideoUri(context, videoId, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * New image loader.
     *
     * @return the thumbnail loader
     */
    @Nullable
    public static ThumbnailLoader newImageLoader() {
        // Catching Throwable also covers linkage errors when the loader class cannot be loaded, so
        // callers get null instead of a crash and must check for it.
        try {
            return new DefaultThumbnailLoader();

        } catch (Throwable e) {

        }
        return null;
    }

}
