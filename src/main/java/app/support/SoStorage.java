package app.support;

import android.content.Context;

import com.taobao.tphome.solibs.bean.SoInfo;

import java.io.File;

/**
 * Where a library's downloaded 7z archive lives: the downloader's folder, as lib<name>.7z.
 */
public class SoStorage {

    private static String fileName(String name) {
        return "lib" + name + ".7z";
    }

    public static String getSoPath(Context context, String name) {
        return new File(new File(context.getFilesDir(), "downloads"), fileName(name)).getPath();
    }

    /**
     * True when the archive is on disk and not empty.
     */
    public static boolean isValid(Context context, String name) {
        File file = new File(getSoPath(context, name));
        return file.isFile() && file.length() > 0;
    }

    public static void download(Context context, SoInfo soInfo, Downloader.DownloadListener listener) {
        Downloader.getInstance().download(soInfo.ossUrl, fileName(soInfo.name), listener);
    }
}
