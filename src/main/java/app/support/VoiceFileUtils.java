/*
 * Stores voice recordings in a fixed folder under the external cache directory and converts file
 * names to and from a form made of decimal character codes. createVoiceFile makes a new temporary
 * .amr file there and queues a background cleanup that spares only that file. getVoicePath turns
 * an encoded name back into a full path. It returns an empty string when the name is empty or
 * getVoiceDir gives null because the cache directory is unavailable.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class VoiceFileUtils {

    public static String getVoicePath(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String dir = getVoiceDir(context);
        if (dir == null) {
            return "";
        }
        String result = decodeText(fileName);
        String path = dir + File.separator + result;
        return path;
    }

    public static File createVoiceFile(Context context) {
        String path = getVoiceDir(context);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File voiceFile = null;
        try {
            voiceFile = File.createTempFile("VOICE", ".amr", dir);
        } catch (IOException e) {
            Log.e("", "", e);
        }
        cleanupOldFiles(context, voiceFile.getName());
        return voiceFile;
    }

    public static String encodeFileName(File file) {
        String name = file.getName();
        return encodeText(name);
    }

    private static String encodeText(String str) {
        // Each char is written as its decimal code followed by the marker "3A"; "ab" becomes
        // "973A983A".
        char[] chars = str.toCharArray();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            result.append((int) chars[i]);
            result.append("3A");
        }
        return result.toString();
    }

    private static String decodeText(String str) {
        // split drops the trailing empty piece, so "973A983A" gives ["97", "98"] and then "ab"; a
        // non-numeric piece throws NumberFormatException.
        String[] chars = str.split("3A");
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            result.append((char) Integer.parseInt(chars[i]));
        }
        return result.toString();
    }

    private static String getVoiceDir(Context context) {
        File appDir = context.getExternalCacheDir();
        if (appDir == null || !appDir.exists()) {
            return null;
        }
        return appDir.getAbsolutePath() + File.separator + "YIYyMnTYUGkjhgbNV";
    }


    private static void cleanupOldFiles(Context context, String fileName) {
        String dir = getVoiceDir(context);
        AsyncTask asyncTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // The params are copied into a Void array only to match cleanup's signature;
                // cleanup does not read them.
                Void[] p = new Void[params.length];
                System.arraycopy(params,0,p,0,p.length);
                return cleanup(p);
            }

            protected Void cleanup(Void... strings) {
                if (TextUtils.isEmpty(dir)) {
                    return null;
                }
                File root = new File(dir);
                if (!root.exists()) {
                    return null;
                }
                File[] files = root.listFiles(); //if (fileCount > 30) delete all but the current file
                // The size check below runs only with 30 or fewer files, because the count branch
                // returns.
                int fileCount = files.length;
                if (fileCount > 30) {
                    for (File file : files) {
                        if (fileName.equals(file.getName())) {
                            continue;
                        }
                        file.delete();
                    }
                    return null;
                }
                double fileSizes = 0;
                for (File file:files) {
                    fileSizes += file.length();
                }
                double fileSizesM = fileSizes / (1024*1024); //if (fileSizesM > 10M) delete all but the current file
                // The total must be strictly above 10 MiB, that is over 10,485,760 bytes, before
                // anything is deleted; the file just created is kept by matching its name.
                if (fileSizesM > 10) {
                    for (File file : files) {
                        if (fileName.equals(file.getName())) {
                            continue;
                        }
                        file.delete();
                    }
                }
                return null;
            }
        };
        // The serial executor runs queued cleanups one after another, not at the same time.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,new Void[0]);
    }



}
