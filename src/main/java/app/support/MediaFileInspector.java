/*
 * Read-only checks on media inputs: the duration of the first video track, whether a path exists
 * or is readable, and whether a content URI opens. Path checks return false for null or empty
 * input. A deprecated helper renames the single file in a folder that shares a name prefix with a
 * target.
 */
package app.support;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public class MediaFileInspector {
    /**
     * Returns the duration in microseconds of the first track whose MIME starts with video/ and
     * carries a duration key, or 0 when the source cannot be opened or no such track exists. The
     * extractor is released on both paths.
     */
    public static long getVideoDurationUs(String filePath) {
        final MediaExtractor extractor = new MediaExtractor();
        long trackDuration = 0;
        try {
            extractor.setDataSource(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            extractor.release();
            return trackDuration;
        }
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat mediaFormat = extractor.getTrackFormat(i);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/") && mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                trackDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                break;
            }
        }
        extractor.release();
        return trackDuration;
    }

    public static boolean isReadableFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        return file.exists() && file.canRead();
    }

    public static boolean fileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * Opens the URI read-only and closes it at once; only a non-null descriptor counts as
     * openable. A missing target gives false, and other exceptions from the resolver propagate.
     */
    public static boolean isUriOpenable(Context context, Uri uri) {
        if (context == null) return false;

        try {
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (assetFileDescriptor != null) {
                try {
                    assetFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            return false;
        }
        return false;
    }

    /**
     * 在cacheDir 里面,寻找与newPath文件名前缀相同的文件并重命名为newPath
     * @return 只有一个匹配文件且重命名成功时 true,否则 false
     */
    @Deprecated
    public static boolean renameMatchingFile(String cacheDir, String newPath) {
        if (newPath == null) {
            return false;
        }
        File parent = new File(cacheDir);
        final File target = new File(newPath);
        File[] matchedFiles = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // The prefix is the target name without its last four characters, e.g. clip_01.mp4
                // matches any name starting with clip_01.
                return filename.startsWith(target.getName().substring(0, target.getName().length() - 4));
            }
        });

        // Zero or several matches leave every file untouched.
        if (matchedFiles != null && matchedFiles.length == 1) {
            return matchedFiles[0].renameTo(target);
        } else {
            return false;
        }
    }
}
