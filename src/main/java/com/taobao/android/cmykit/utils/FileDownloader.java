/*
 * Downloads a URL's bytes to a file on a background thread, and picks a writable app storage
 * directory. downloadFile creates the target directory on the calling thread. It then runs the
 * fetch and the write in an AsyncTask on the shared thread pool, so several downloads can run at
 * once and the caller gets no result or callback. getAppStorageDir probes the internal files,
 * internal cache, external files and external cache directories, in that order.
 */
package com.taobao.android.cmykit.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.taobao.tao.Globals;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class FileDownloader {
    public static void downloadFile(final String url, String dirPath, String name) {
        File dir = new File(dirPath);
        if(!dir.exists()){
            dir.mkdirs();
        }
        // The name is appended with no separator, so dirPath must end with one; for example,
        // "/x/dir/" + "a.json" gives /x/dir/a.json.
        final File target = new File(dirPath + name);

        new AsyncTask() {
            @Override
            protected JSONArray doInBackground(Object[] params) {
                return download((String[]) params);
            }

            @Override
            protected void onPostExecute(Object object) {
            }

            protected JSONArray download(String... urls) {
                try {
                    // Nothing is written when this call returns null. Any exception is caught and
                    // only printed, and the task always returns null.
                    byte[] data = new com.taobao.android.dinamicx.template.download.h().a(urls[0]);
                    if(data!=null) {
                        // createNewFile does nothing if the file already exists, and
                        // FileOutputStream then truncates it, so a new download replaces the old
                        // contents.
                        target.createNewFile();
                        FileOutputStream fos = new FileOutputStream(target);
                        BufferedOutputStream bos = new BufferedOutputStream(fos);
                        try {
                            bos.write(data);
                            bos.flush();
                        } finally {
                            bos.close();
                        }
                        String tip = "downloadUrlSuccess: "+url;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String tip = "downloadUrlFail: "+url;
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    public static File getAppStorageDir(){
        File dir = Globals.getApplication().getFilesDir();
        if (dir != null && dir.canWrite()) {
            return dir;
        }

        dir = Globals.getApplication().getCacheDir();
        if (dir != null && dir.canWrite()) {
            return dir;
        }

        // External directories are tried only while storage is mounted. The method returns null if
        // none of the four directories is writable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                dir = Globals.getApplication().getExternalFilesDir(null);
                if (dir != null && dir.canWrite()) {
                    return dir;
                }

                dir = Globals.getApplication().getExternalCacheDir();
                if (dir != null && dir.canWrite()) {
                    return dir;
                }
            } catch (Exception e) {
                Log.e("util", "get external files dir exception", e);
            }
        }

        return null;
    }
}
