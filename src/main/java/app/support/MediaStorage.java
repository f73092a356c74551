package app.support;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for media files under external storage, falling back to the app cache.
 */
public class MediaStorage {

    /**
     * Create a image file for saving an image
     */
    public static File createImageFile(Context application, String topicPath) {

        // Names use second precision, so two calls within the same second return the same file.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        String fileName = timeStampFormat.format(new Date());
        String status = Environment.getExternalStorageState();
        // check if we can use SDcard
        File fileDir = new File(Environment.getExternalStorageDirectory()
                + topicPath);
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // create the folder if not exists
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        } else {
            // When external storage is not mounted, the image goes to the cache directory and
            // topicPath is ignored.
            fileDir = application.getCacheDir();
        }
        return new File(fileDir, fileName + ".jpg");
    }

    /**
     * Ensure a nomedia file in a folder
     * @param topicPath path with topic can save media
     */
    public static void ensureNoMediaDir(String topicPath) {
        String status = Environment.getExternalStorageState();
        // check if we can use SDcard
        File fileDir = new File(Environment.getExternalStorageDirectory().getPath()
                + topicPath);
        // Creating the crop directory also creates the topic directory that holds .nomedia.
        File fileCropDir = new File(Environment.getExternalStorageDirectory().getPath()
                + topicPath + "/crop");
        // Nothing happens when storage is not mounted. A failed file creation is only logged.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // create the folder if not exists
            if (!fileCropDir.exists()) {
                fileCropDir.mkdirs();
            }
            File nomedia = new File(fileDir, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
