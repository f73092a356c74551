package app.support;

import com.taobao.tao.Globals;

import java.io.File;

/**
 * Where the material requests keep their files: under the directory RequestSender.init names,
 * else under the app's cache.
 */
public class MaterialPathHelper {
    private static String root;

    static void setRoot(String dir) {
        root = dir;
    }

    /** The folder a material's files are unpacked into: by type, then by id. */
    public static String getMaterialDir(String materialId, int type) {
        return getCacheDir() + type + File.separator + materialId;
    }

    /** the cache directory, ending in a separator */
    public static String getCacheDir() {
        String dir = root != null ? root : new File(Globals.getApplication().getCacheDir(), "taopai_material").getPath();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
