/*
 * Static file helpers for recorded media: exporting a finished video into the public camera folder
 * and the media store, deleting files and temp clips, copying from URIs or paths, unzipping, and
 * choosing cache, draft and external folders. Export first registers the file with the media store
 * and writes through the returned descriptor, falling back to a plain copy, then broadcasts a
 * scan. The copy helpers log and swallow exceptions, while unzip and exportVideoToDcim let them
 * propagate.
 */
package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.taopai.business.ut.ErrorReporter;
import com.taobao.taopai.business.image.util.FileUtil2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@Deprecated
public class MediaFileHelper {
    /**
     * Version number put into generated file names and version-prefixed strings.
     */
    public static final int SUPPORT_VERSION = 1;
    public static final String MODULE_DIR_NAME = "taopai";
    public static String taskPackageName = "tptaskpkg";
    public static String draftDirName = "draft";

    //与相册在一起的子目录
    public static final String DCIM_GROUP_NAME = "taopai";
    public static final String PREFIX_TEMP_CLIP = "temp_clip_";
    public static final String PREFIX_TEMP_MERGE = "temp_merge_";
    public static final String EXT_MP4 = ".mp4";

    public static void exportMergedVideo(@NonNull Context context, @NonNull File file) {
        // 格式: tp_merge_时间戳-版本号.mp4
        final String fileName = "tp_merge_" + System.currentTimeMillis() + "-v1" + EXT_MP4;
        exportVideoSafely(context, file, fileName);
    }

    public static void exportVideoSafely(@NonNull Context context, @NonNull File src, @NonNull String fileName) {
        try {
            // Any Throwable is reported rather than thrown, so the export is best effort.
            exportVideoToDcim(context, src, fileName);
        } catch (Throwable ignore) {
            ErrorReporter.reportError(0, ignore);
        }
    }

    public static void exportVideoToDcim(@NonNull Context context, @NonNull File src, @NonNull String fileName) throws Exception {
        //获取DCIM相册根目录
        final File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        final File tpExportDir = new File(dcimDir, DCIM_GROUP_NAME);
        // Result is ignored; a folder that already exists is fine.
        tpExportDir.mkdirs();

        //获取视频时长
        final long durationMs = MediaInfoUtil.getDuration(src.getAbsolutePath());

        //确定导出视频的文件名
        final File output = new File(tpExportDir, fileName);

        //添加到媒体库
        final Uri insertResult = insertVideoMediaStore(context, output, durationMs);

        // With a media store row, the bytes go through the provider's descriptor opened
        // read-write, and the descriptor is closed even if the copy throws.
        if (insertResult != null) {
            final ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(insertResult, "rw");
            try {
                FileUtil2.copyFile(src, fd);
            } finally {
                fd.close();
            }
        } else {
            // Reports the output path under its error code before falling back.
            ErrorReporter.reportError("MEDIA_STORE_INSERT_NULL_RESULT", null, output.toString());
            //插入数据库失败,直接尝试文件拷贝
            FileUtil2.copyFile(src, output);
        }

        //通知媒体库刷新
        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast runs in both branches, so the new file is announced either way.
        final Uri contentUri = Uri.fromFile(output);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Returns the URI of the new row from the resolver; exportVideoToDcim handles a null result.
     */
    @NonNull
    private static Uri insertVideoMediaStore(@NonNull Context context, @NonNull File output, long durationMs) {
        //插入媒体库
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, output.getName());

        // One timestamp fills taken, added and modified. Taken is stored in milliseconds, added
        // and modified in seconds.
        final long dateAddedMs = System.currentTimeMillis();
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateAddedMs);
        // Division truncates, e.g. 1234567 ms becomes 1234 s.
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAddedMs / 1000);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateAddedMs / 1000);

        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATA, output.getAbsolutePath());
        values.put(MediaStore.Video.Media.DURATION, durationMs);

        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Deletes depth first, children before their folder, since File.delete fails on a non-empty
     * directory. Failures are ignored, and a null listing skips straight to deleting the folder
     * itself.
     */
    public static void deleteRecursively(File f) {
        if( f.isDirectory()) {
            File [] children = f.listFiles();
            if( children != null) {
                for( File child : children)
                    deleteRecursively(child);
            }
        }
        f.delete();
    }

    /**
     * Returns false only for a null path or a failed delete; a missing path or a directory counts
     * as success and is left untouched.
     */
    public static boolean deleteFile(String filePath){
        if (filePath == null){
            return false;
        }

        File file = new File(filePath);
        if(file.exists() && file.isFile()){
            return file.delete();
        }

        return true;
    }


    /**
     * A null path is a no-op.
     */
    public static void deleteTempVideosIn(String folderPath) {
        if (folderPath == null){
            return;
        }

        deleteTempVideos(new File(folderPath));
    }

    /**
     * Deletes only regular files named temp_*.mp4 directly inside the folder, such as
     * temp_clip_1.mp4 or temp_merge_2.mp4; subfolders and other names stay, and failed deletes are
     * ignored.
     */
    public static void deleteTempVideos(File folder) {
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    continue;
                }

                String name = f.getName();
                if (name.endsWith(EXT_MP4) && name.startsWith("temp_") && f.exists()) {
                    f.delete();
                }
            }
        }

    }

    /**
     * False for null, empty, missing or non-directory paths.
     */
    public static boolean isExistingDirectory(String folderPath) {
        if (TextUtils.isEmpty(folderPath)) {
            return false;
        }

        File targetDir = new File(folderPath);
        if (targetDir.exists() && targetDir.isDirectory()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Prefers external cache, falling back to internal when external is unavailable.
     */
    public static File getCacheRootDir(Context context){
        File cacheDir = context.getExternalCacheDir();
        return cacheDir != null ? cacheDir : context.getCacheDir();
    }


    public static File getTaopaiCacheDir(Context context){
        return new File(getCacheRootDir(context), MODULE_DIR_NAME);
    }

    /**
     * Creates the folder, ignoring failure, before returning its path.
     */
    public static String getTaopaiCacheDirPath(Context context){
        File storeDir = getTaopaiCacheDir(context);
        storeDir.mkdirs();
        return storeDir.getAbsolutePath();
    }

    /**
     * For prefix clip and .mp4 this gives clip_<yyyyMMdd_HHmmss>_<millis>-v1.mp4; both parts come
     * from one clock reading, formatted in the default time zone.
     */
    public static String buildFileName(String prefix, String extension){
        long fileCreateTime = System.currentTimeMillis();
        return prefix + "_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(fileCreateTime))
                + "_"+ fileCreateTime + "-v"+SUPPORT_VERSION+ extension;
    }

    public static String buildPathInDir(String dir, String prefix){
        return dir + File.separator + buildFileName(prefix, ".mp4");
    }

    /**
     * Prepends the version digit, e.g. abc becomes 1abc.
     */
    public static String withVersionPrefix(String srcString) {
        return String.valueOf(SUPPORT_VERSION) + srcString;
    }


    /**
     * Copies the provider stream into the file in 1444-byte chunks and closes both streams. A null
     * stream creates no file; any exception is logged and swallowed, and bytes already written
     * stay on disk.
     */
    public static void copyUriToFile(Context ctx, Uri src, File out) {
        try {
            InputStream is = ctx.getContentResolver().openInputStream(src);
            if (is != null) {
                try (InputStream in = is;
                     FileOutputStream os = new FileOutputStream(out)) {
                    byte[] buf = new byte[1444];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        } catch (Exception ex) {
            Logger5.errorWithCause("draft", "copyFile: ", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Same copy loop from a path; a missing source does nothing and errors are swallowed.
     */
    public static void copyFileTo(String from, File toFile) {
        try {
            File fromFile = new File(from);
            if (fromFile.exists()) {
                try (InputStream is = new FileInputStream(fromFile);
                     FileOutputStream os = new FileOutputStream(toFile)) {
                    byte[] buf = new byte[1444];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
        } catch (Exception ex) {
            Logger5.errorWithCause("draft", "copyFile: ", ex);
            ex.printStackTrace();
        }
    }

    /**
     * Extracts every entry under destDirectory, or under a subfolder named after the zip without
     * its last extension when makeDirFromSrcFile is set, e.g. /a/b.zip into /out gives /out/b/.
     * Empty paths return without work; open and read errors propagate.
     */
    public static void unzipFile(String zipFilePath, String destDirectory, boolean makeDirFromSrcFile) throws IOException {
        if (TextUtils.isEmpty(zipFilePath)) {
            return;
        }

        if (TextUtils.isEmpty(destDirectory)) {
            return;
        }

        File file = new File(zipFilePath);
        if (makeDirFromSrcFile) {
            String fileName = file.getName();
            if (!TextUtils.isEmpty(fileName) && fileName.lastIndexOf(".") != -1) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            destDirectory = destDirectory + File.separator + fileName;
        }

        File destDir = new File(destDirectory);
        if (!destDir.exists() || !destDir.isDirectory()) {
            destDir.mkdirs();
        }

        // The trailing separator keeps a sibling such as /out/b2 from passing the prefix test for
        // /out/b.
        final String destCanonicalPath = destDir.getCanonicalPath() + File.separator;

        byte[] buf = new byte[1024];
        try (final ZipFile zipFile = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            File nf = null;
            String ne = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                //防止路径穿越
                ne = destDirectory + File.separator + entry.getName();
                nf = new File(ne);
                // Entries that resolve outside the root, e.g. a name holding ../, are skipped
                // without notice.
                if (!nf.getCanonicalPath().startsWith(destCanonicalPath)) {
                    continue;
                }
                // Parent folders come from the joined string, so nested entries extract even when
                // the archive has no folder entries.
                int lastSeparator = ne.lastIndexOf(File.separator);
                File pathBuilder = new File(lastSeparator != -1 ? ne.substring(0, lastSeparator) : "");
                if (!pathBuilder.exists() || !pathBuilder.isDirectory()) {
                    pathBuilder.mkdirs();
                }
                // For an entry img/ the parent computed above is img itself, so it is created and
                // then skipped here.
                if (nf.isDirectory()) {
                    continue;
                }

                // An existing file is deleted before the entry is written in its place.
                if (nf.exists()) {
                    SecurityManager sm = new SecurityManager();
                    sm.checkDelete(ne);
                    nf.delete();
                }
                // The 1 KB buffer is shared by all entries.
                try (final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(nf));
                     final BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry))) {
                    int len = 0;
                    while ((len = bis.read(buf, 0, 1024)) != -1) {
                        bos.write(buf, 0, len);
                    }
                }
            }
        }
    }

    /**
     * 得到外存目录下的子目录
     * @param ctx 上下文
     * @param subDirName 子目录名 为空返回父目录
     */
    public static File getExternalFilesSubDir(Context ctx, String subDirName) {
        // Gives <external files>/taopai/<subDirName>.
        return new File(ctx.getExternalFilesDir(null), MODULE_DIR_NAME + File.separator + subDirName);
    }

    /**
     * Drafts live in a folder named by the mutable taskPackageName, read on each call, under the
     * first writable base folder.
     */
    public static File getDraftDir(Context context) {
        return new File(getWritableBaseDir(context), taskPackageName);
    }

    /**
     * 获取可写入的基础目录。
     */
    static File getWritableBaseDir(Context context) {
        File dir = context.getFilesDir();
        if (isWritableDir(dir)) {
            return dir;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
            if (isWritableDir(dir)) {
                return dir;
            }

            dir = context.getExternalCacheDir();
            if (isWritableDir(dir)) {
                return dir;
            }
        }

        return context.getCacheDir();
    }

    static boolean isWritableDir(File dir) {
        return null != dir && dir.canWrite();
    }
}
