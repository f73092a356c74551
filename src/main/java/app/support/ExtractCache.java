/*
 * Resolves the directory on external storage that holds extracted frames, and creates it if it is
 * absent. It prefers a diva_extract folder in the app's external cache directory and falls back to
 * one under the external Movies files directory. The constants are not used by this method.
 */
package app.support;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExtractCache {

    public static final int DEFAULT_MAX_EXTRACT_FRAMES = 300;

    public static final int MAX_GYNO_SPEED = 2;

    // 旋转范围（弧度）
    public static final double DEFAULT_ROTATE_RANGE_RADIAN = Math.toRadians(40);

    // 第一帧开始显示的情况
    public static final int LOAD_SUCCESS_INIT_DEGREE = 0;


    // 外部存储上的抽帧目录
    public static File getExtractDir(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, which selects the
        // fallback branch.
        File legacyDir = context.getExternalCacheDir();
        if (legacyDir != null) {
            File rootDir = new File(legacyDir, "diva_extract");

            // mkdirs also creates any missing parent directories.
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }

            String message = "[getDivaExtractRootDir] rootDir:" + rootDir;
            return rootDir;
        } else {
            File rootDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // If getExternalFilesDir also returns null, new File(null, child) yields the relative
            // path diva_extract.
            File divaDir = new File(rootDir, "diva_extract");

            if (!divaDir.exists()) {
                divaDir.mkdirs();
            }

            return divaDir;
        }
    }
}
