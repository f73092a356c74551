package app.support;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a config file as UTF-8 text: a path that exists on disk is read from there, any other
 * path from the app's assets. A missing path or a read failure gives null.
 */
public class ConfigFileReader {

    public static String readText(Context context, String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        InputStream in = null;
        try {
            File file = new File(path);
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else if (context != null) {
                in = context.getAssets().open(path);
            } else {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
