/*
 * Extracts every file entry of a zip into a target directory and returns those whose names end
 * with the given suffix; other entries are still written. Parent directories are created as
 * needed, and each file is synced before it is closed. An IOException from opening or reading the
 * archive reaches the caller.
 */
package app.support;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    public final static String TAG        = "ZipUtils";
    public final static int    BUFFER_SIZE  = 1024;

    /**
     * 根据后缀过滤
     *
     * @param zipPath
     *            压缩zip路径
     * @param targetOutPutDirPath
     *            解压路径
     *
     */
    public static List<File> unzipFilesWithSuffix(String zipPath, String targetOutPutDirPath, String matchSuffix) throws IOException {

        List<File> unzipFiles = new ArrayList<File>();

        // A trailing separator lets entry names be appended directly.
        if (!targetOutPutDirPath.endsWith(File.separator)) {
            targetOutPutDirPath = targetOutPutDirPath + File.separator;
        }

        File targetOutPutDirFile = new File(targetOutPutDirPath);

        if (!targetOutPutDirFile.exists()) {
            targetOutPutDirFile.mkdirs();
        }

        ZipFile zf = new ZipFile(zipPath);
        try {
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {

            ZipEntry entry = ((ZipEntry) entries.nextElement());
            String fileName = entry.getName();
            // Names that are empty or contain ".." are skipped and never written, so no entry
            // climbs out of the target directory through "..".
            if(TextUtils.isEmpty(fileName) || fileName.contains("..")){
                continue;
            }
            final InputStream in = zf.getInputStream(entry);
            FileOutputStream out = null;
            try {

            // outPath是解压缩后文件的路径
            String outPath = (targetOutPutDirPath + fileName).replaceAll("\\*", "/");
            // Any '*' in the path becomes '/'. The parent directory is everything before the last
            // '/'; on Android the separator added above guarantees there is one.
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            if (!file.exists()) {

                file.mkdirs();
            }
            // 判断是不是目录
            if (new File(outPath).isDirectory()) {

                // Directory entries are skipped; the finally block still closes their stream.
                continue;
            }
            String logStr = "outPath:" + outPath;

            out = new FileOutputStream(outPath);
            byte[] buf1 = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buf1)) > 0){
                out.write(buf1, 0, len);
            }

            in.close();
            out.flush();
            // sync forces the bytes to the storage device before the file is closed and returned.
            out.getFD().sync();
            out.close();
            File unzipFile = new File(outPath);

            if (unzipFile.getName().endsWith(matchSuffix)) {
                unzipFiles.add(unzipFile);
            }
            } finally {
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }

        }
        } finally {
            // The archive is closed even when an entry fails.
            zf.close();
        }

        return unzipFiles;
    }
}
