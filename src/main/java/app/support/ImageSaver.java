package app.support;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Writes a picture as a JPEG file named name.jpg in the taopai cache folder and gives its path;
 * null when nothing could be written.
 */
public class ImageSaver {

    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        File file = fileFor(context, name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes are an encoded JPEG already (a camera picture). */
    public static String saveBytes(Context context, ByteBuffer bytes, String name) {
        File file = fileFor(context, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.getChannel().write(bytes);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    private static File fileFor(Context context, String name) {
        File dir = MediaFileHelper.getTaopaiCacheDir(context);
        dir.mkdirs();
        return new File(dir, name + ".jpg");
    }
}
