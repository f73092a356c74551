/*
 * Loads images into views through Phenix, decodes local files into drawables inside a Single, and
 * turns media ids into MediaStore content uris. The calls that take options show the options'
 * placeholder before the Phenix load starts, so the placeholder stays when the uri is empty.
 */
package app.support;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

import io.reactivex.Single;

/**
 * The taopai pages' image loader: files and urls load through Phenix, thumbnails decode from the
 * file, media ids become MediaStore uris.
 */
public class DefaultThumbnailLoader implements ThumbnailLoader {

    @NonNull
    @Override
    public Uri getFileUri(@NonNull Context context, long id, int type) {
        // The type argument is not read, so every id maps into the external video collection.
        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    @NonNull
    @Override
    public Uri getThumbnailUri(@NonNull Context context, long id, int type) {
        // Every id maps into the external images collection, whatever the type.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public void loadInto(String url, ImageView view) {
        loadImage(view, url);
    }

    @Override
    public void setImageRes(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    @Override
    public void loadImage(ImageView imageView, String uri) {
        // A null or empty uri starts no load and leaves the view as it was.
        if (!TextUtils.isEmpty(uri)) {
            Phenix.instance().load(uri).into(imageView);
        }
    }

    @Override
    public Single<BitmapDrawable> decodeThumbnail(final String path, @Nullable final DisplayOptions2 options) {
        // fromCallable decodes only on subscription, on the subscribing thread, and each
        // subscription decodes again.
        return Single.fromCallable(() -> {
            BitmapFactory.Options decode = new BitmapFactory.Options();
            // mutable: the photo editor draws its overlays on a full-size createBitmap of it, which is the same bitmap
            decode.inMutable = true;
            // The first pass reads only the bounds. The sample size is the width ratio: 4000 px
            // against a target of 1000 gives 4, and a ratio such as 3 is rounded down by the
            // decoder to 2. Without a target width the file decodes at full size.
            if (options != null && options.targetWidth > 0) {
                decode.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, decode);
                decode.inSampleSize = Math.max(1, decode.outWidth / options.targetWidth);
                decode.inJustDecodeBounds = false;
            }
            return new BitmapDrawable(BitmapFactory.decodeFile(path, decode));
        });
    }

    @Override
    public void loadImageWithOptions(ImageView imageViw, String uri, @Nullable DisplayOptions2 options) {
        if (options != null) {
            loadImageOptions(imageViw, options);
        }
        loadImage(imageViw, uri);
    }

    @Override
    public void loadImageOptions(ImageView imageView, DisplayOptions2 kfUrl) {
        imageView.setImageResource(kfUrl.placeholder);
    }
}
