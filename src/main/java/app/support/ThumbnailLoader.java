/*
 * Image loading contract used through ServiceLocator2.thumbnailLoader. It returns non-null file
 * and thumbnail Uris by id and type, and loads by url or resource into an ImageView with optional
 * DisplayOptions2. decodeThumbnail returns an RxJava Single that emits the decoded BitmapDrawable.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public interface ThumbnailLoader {
    @NonNull Uri getFileUri(@NonNull Context context, long id, int type);
    @NonNull Uri getThumbnailUri(@NonNull Context context, long id, int type);
    void loadInto(String url, ImageView view);
    void setImageRes(ImageView view, int resId);
    void loadImage(ImageView imageView, String uri);
    io.reactivex.Single<BitmapDrawable> decodeThumbnail(String path, DisplayOptions2 options);
    void loadImageWithOptions(ImageView imageViw, String uri, @Nullable DisplayOptions2 options);

    void loadImageOptions(ImageView imageView, DisplayOptions2 kfUrl);
}
