/*
 * Manages a private working area laid out as <files dir>/windmill/<subDir> with a tmp folder
 * inside, and copies files into it. importFile chains getFileName, getTmpDir and copyFile, then
 * strips the base directory from the copied path so callers get a path relative to getBaseDir.
 * Paths that are null or contain any whitespace are rejected. The files directory is cached in a
 * field so paths can still be built when no Context is at hand.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {

    private static FileManager instance;
    private String subDir;
    private Context context;
    private String filesDir="";

    private FileManager() {
    }

    public static FileManager getInstance() {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }
    public String getTmpDir() {
        return resolveFilesDir(context) + File.separator + "windmill" + File.separator + getSubDir() + File.separator + "tmp";
    }

    public String getBaseDir() {
        return resolveFilesDir(context) + File.separator + "windmill" + File.separator + getSubDir();
    }

    /**
     * 在指定路径创建文件夹
     * @param dir 目录
     */
    private boolean ensureDir(File dir) {
        // An existing path passes only if it is a directory; a missing one passes only if mkdirs
        // creates it together with any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * 在指定路径拷贝文件
     * @param srcPath 原始路径
     * @param destPath 目标路径
     */
    public boolean copyFile(String srcPath, String destPath) {
        return copyFileInternal(toFile(srcPath), toFile(destPath));
    }

    private boolean copyFileInternal(File src, File dest) {
        // Fails without copying when either path was rejected, both name the same file, or the
        // source is missing or not a regular file; the destination's parent folders are created
        // before writing.
        if (src == null || dest == null || src.equals(dest) || !src.exists() || !src.isFile()) {
            return false;
        }
        if (!ensureDir(dest.getParentFile())) {
            return false;
        }
        try {
            return writeStream(dest, new FileInputStream(src));
        } catch (Exception e) {
            Log.e("WMLFileManager", "copyItem: " + e.getMessage());
        }
        return false;
    }

    /**
     * 从路径中获取文件名称
     * @param path 文件路径
     * @return 文件名称
     */
    public String getFileName(String path) {
        // Null or whitespace paths give an empty name; a path without a separator is returned
        // whole, and "a/b/c.mp3" gives "c.mp3".
        if (hasWhitespace(path)) {
            return "";
        }
        int index = path.lastIndexOf(File.separator);
        return index == -1 ? path : path.substring(index + 1);
    }

    /**
     * 通过路径获取 File 对象
     * @param path 文件路径
     * @return File对象
     */
    public File toFile(String path) {
        if (hasWhitespace(path)) {
            return null;
        }
        return new File(path);
    }

    private boolean hasWhitespace(String str) {
        if (str == null) {
            return true;
        }

        int length = str.length();

        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            if (Character.isWhitespace(c)) {
                return true;
            }
        }

        return false;
    }

    /**
     * With a Context the path is read and cached; without one the last cached value is returned,
     * or an empty string if none was ever read.
     */
    private String resolveFilesDir(Context context) {
        if (context == null) {
            if (!TextUtils.isEmpty(filesDir)) {
                return filesDir;
            } else {
                return "";
            }
        }
        filesDir = context.getFilesDir().getAbsolutePath();
        return filesDir;
    }
    public String importFile(String srcPath) {
        if (!TextUtils.isEmpty(srcPath)) {
            String filename = getFileName(srcPath);
            String tmpPath = getTmpDir() + File.separator + filename;
            if (copyFile(srcPath, tmpPath)) {
                // Example: with base "/f/windmill/s" and source "/sd/a.mp3", the copy lands at
                // "/f/windmill/s/tmp/a.mp3" and "tmp/a.mp3" is returned; an empty source or a
                // failed copy gives "".
                return tmpPath.replaceFirst(getBaseDir() + File.separator,"");
            }
        }
        return "";
    }

    public String getSubDir() {
        return subDir;
    }

    private boolean writeStream(File file, InputStream inputStream) {
        OutputStream outputStream = null;
        try {
            byte data[] = new byte[8192];
            int len;
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while ((len = inputStream.read(data, 0, 8192)) != -1) {
                outputStream.write(data, 0, len);
            }
            // Closing here makes a close error produce a false result; the finally block then
            // closes both streams again on every path and logs any close error.
            if (inputStream != null) {
                inputStream.close();
            }
            outputStream.close();
            return true;
        } catch (IOException e) {
            Log.e("WMLFileManager", "writeFileFromInputStream: " + e.getMessage());
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e("WMLFileManager", "writeFileFromInputStream: " + e.getMessage());
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("WMLFileManager", "writeFileFromInputStream: " + e.getMessage());
                }
            }
        }
    }
}
