/*
 * Reads and writes whole text files as UTF-8 and turns a throwable into its stack-trace text.
 * Writing goes through a sibling ".tmp" file that is renamed onto the target afterwards.
 */
package tb;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Ranger 的文件读写（UTF-8）与异常堆栈文本
 */
public class IoUtils {

    public static void writeFile(File file, String text) throws IOException {
        // The text goes to path plus ".tmp" first, and the rename happens only after the stream is
        // closed. An exception during the write therefore leaves the target as it was. A failed
        // rename throws and leaves the temp file behind.
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("rename failed: " + file);
        }
    }

    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // The buffer is sized from file.length() cast to int. The loop stops at end of stream,
            // so if the file shrank only the n bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int n = 0;
            while (n < bytes.length) {
                int r = in.read(bytes, n, bytes.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static String getStackTrace(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
