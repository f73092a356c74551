package app.support;

import android.os.StatFs;

import com.taobao.taobaoavsdk.spancache.library.file.FileUtils2;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Storage helpers of the taopai pages.
 */
public class StorageUtil {

    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * A jpg name unique to the millisecond, e.g. IMG_20240101_120000_123.jpg.
     */
    public static String newImageFileName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /** Free bytes where the app keeps its files (external storage when mounted). */
    public static long getAvailableStorage() {
        File dir = hasExternalStorage() ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    /** Deletes a file, or a folder with all it holds; an IOException tells what could not be deleted. */
    public static void forceDelete(File file) throws IOException {
        FileUtils2.delete(file);
    }
}
