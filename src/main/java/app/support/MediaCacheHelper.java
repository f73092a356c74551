/*
 * Resolves media cache folders, with one folder set per process, under the app's external or
 * internal cache. Every lookup first schedules, once per process, a cleanup that lists the
 * per-process folders in each cache root and deletes all whose name differs from the current
 * process id. Only the running process keeps its files, and lookups must run on the main thread.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.Completable;

public class MediaCacheHelper {
    public static final String TYPE_POSTER = "poster"; //视频封面
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_AUDIO_MESSAGE = "audio-message"; //语音消息
    public static final String TYPE_DLC = "dlc";
    public static final String TYPE_MEDIA_STORE_IMAGE_THUMBNAIL = "image-thumb";
    public static final String TYPE_MEDIA_STORE_VIDEO_THUMBNAIL = "video-thumb";

    static final String cacheSubDir = "taopai2" + File.separator + "pcache";

    /**
     * 获取pid目录
     */
    @NonNull
    public static File getPidCacheDir(@NonNull Context context, @NonNull String subDirectoryName) {
        int pid = android.os.Process.myPid();
        // For pid 1234 and name video this gives <cache>/taopai2/pcache/1234/video.
        return getCacheDirFor(context, cacheSubDir + File.separator + pid + File.separator + subDirectoryName);
    }

    /**
     * 获取多个cache目录下的子目录
     */
    @NonNull
    public static File[] getAllCacheDirs(@NonNull Context context, @NonNull String subDirectoryName) {
        return collectCacheDirs(context, "taopai2" + File.separator + subDirectoryName);
    }

    /**
     * 返回所有缓存目录下的子目录
     */
    @NonNull
    private static File[] collectCacheDirs(@NonNull Context context, @NonNull String subDirectoryName) {//清理无效cache
        CacheCleaner.scheduleCacheCleanup(context);

        ArrayList<File> dirs = new ArrayList<>();
        // Entries can be null for storage that is not mounted; those are skipped.
        File[] externalDirs = ContextCompat.getExternalCacheDirs(context);
        if (externalDirs != null) {
            for (File dir : externalDirs) {
                if (dir != null) {
                    dirs.add(new File(dir, subDirectoryName));
                }
            }
        }
        //内部cache
        File dir = context.getCacheDir();
        // Internal cache is always added last, so the result is never empty.
        dirs.add(new File(dir, subDirectoryName));
        return dirs.toArray(new File[0]);
    }

    private static File getCacheDirFor(Context context, String subDirectoryName) {
        CacheCleaner.scheduleCacheCleanup(context);
        File dir = context.getExternalCacheDir();
        // Falls back to internal cache when external storage is unavailable.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, subDirectoryName);
    }

    static Completable cleanupStaleCacheTask(Context context) {
        // collectCacheDirs schedules cleanup again, but the flag is already set by then, so that
        // call returns at once instead of recursing.
        File[] baseDirs = collectCacheDirs(context, cacheSubDir);
        String makesureNumber = String.valueOf(android.os.Process.myPid());//字符串保证类型一致so .equals对比由于类型不一致，一直都是false
        // The folder list is taken on the calling thread; only the listing and deletion run on the
        // scheduler.
        return  Completable.fromRunnable(() -> {
            for(File baseDir : baseDirs) {
                File[] pcacheSubDirs = baseDir.listFiles((dir, name) -> {
                    return !makesureNumber.equals(name);
                });
                if (pcacheSubDirs != null) {
                    for (File dir : pcacheSubDirs) {
                        MediaFileHelper.deleteRecursively(dir);
                    }
                }
            }
        });
    }
}
