/*
 * Background task that turns one MediaImage into an Image for a batch. It copies the path,
 * sequence and id. A GIF goes straight to the cache copy when the config asks for it. Otherwise,
 * an image that is oversized, not PNG or JPEG, or rotated is decoded downsampled, rotated upright
 * and saved, which replaces the path. Every outcome ends in copyToCache, which copies the file
 * into the app cache only when CompatUtils is enabled.
 */
package app.support;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.DisplayUtils2;
import com.taobao.taopai.business.image.util.ImageSizeHelper;
import com.taobao.taopai.business.image.util.FileUtil2;

import java.io.File;

public class ImageLoadTask extends AsyncTask<MediaImage, Void, Image> {
    private Config config;
    private  Context context;

    public ImageLoadTask(Context ctx){
        this.context = ctx;
        // The config is read once, when the task is constructed.
        this.config = ImageConfigManager.getInstance().getConfig();
    }

    @Override
    protected Image doInBackground(MediaImage... params) {
        return processImage(params);
    }

    protected Image processImage(MediaImage... params) {
        MediaImage img = params[0];
        String input = img.getPath();

        Image out = new Image();
        out.setPath(input);
        out.setSequence(img.getSequence());
        out.id = ""+img.getId();

        // Rotation is read from the original file, because the bitmap saved below is already
        // rotated upright.
        int rotation = DisplayUtils2.getRotationDegrees(input);
        if(config.shouldCopyGif() && ImageTypes.isGif(img.getMimeType())){
            return copyToCache(out);
        }else{
            BitmapSize targetSize = ImageSizeHelper.getMaxBitmapSize(this.context);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, for the
            // size check below.
            BitmapFactory.decodeFile(input, options);
            //超限、非静态图或有旋转时需重新解码，长宽都缩放
            if (options.outWidth > targetSize.getWidth() || options.outHeight > targetSize.getHeight()
                    || !ImageTypes.isStaticImage(img.getMimeType()) || rotation != 0) {
                options.inSampleSize = BitmapFileSaver.calculateInSampleSize(options, targetSize.getWidth(), targetSize.getHeight());

                options.inJustDecodeBounds = false;
                try {
                    Bitmap b = BitmapFactory.decodeFile(input, options);
                    // If the full decode returns null, the original path is kept.
                    if (b == null) return copyToCache(out);
                    if(rotation != 0){
                        Matrix m = new Matrix();
                        m.reset();
                        m.setRotate(rotation);
                        // Rotating creates a new filtered bitmap, with width and height swapped
                        // for 90 or 270 degrees.
                        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight(),  m, true);
                    }
                    // The name is the numeric sum of the time and the hash code, not a
                    // concatenation. For example, 1000 + 42 gives "1042".
                    String imageFileName = String.valueOf(System.currentTimeMillis() + hashCode());
                    out.setPath(ImageSaver.saveBitmap(this.context, b, imageFileName));
                }catch (OutOfMemoryError error){
                    // On OutOfMemoryError the original path is kept.
                    error.printStackTrace();
                }
            }
            return copyToCache(out);
        }
    }

    private Image copyToCache(Image img){
        if(!CompatUtils.isEnabled()) return img;
        try {
            // The path is parsed as a Uri and opened through the content resolver. Any failure is
            // swallowed and leaves the path unchanged.
            AssetFileDescriptor fileDescriptor = this.context.getContentResolver().openAssetFileDescriptor(Uri.parse(img.getPath()), "r");
            // Each copy is named by the current time and placed under q_copy in the cache dir.
            File copyCache = new File(this.context.getCacheDir(), "q_copy/" + System.currentTimeMillis());
            copyCache.getParentFile().mkdirs();
            FileUtil2.writeToFile(copyCache, fileDescriptor.getParcelFileDescriptor());
            img.setPath(copyCache.getAbsolutePath());
        }catch (Throwable throwable){
            throwable.toString();
        }
        return img;
    }
}
