/*
 * Provides one process-wide FileCache, built on first request from the "dlc" media cache
 * directories and returned on every later call.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Looper;

import com.taobao.taopai.dlc.DownloadFileCache;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.taopai.dlc.Sha1PathResolver;
import com.taobao.taopai.exception.CalledFromWrongThreadException;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import app.support.MediaCacheHelper;

@Module
public class DlcCacheModule {
    private static FileCache dlcCache;

    @Provides
    public static FileCache provideDlcCache(Context context) {
        // the shared cache is created lazily and is only accessed on the main thread
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The static field has no locking, so any call off the main thread throws before the
            // field is read or written.
            throw new CalledFromWrongThreadException();
        }

        if (null == dlcCache) {
            // Only the first call's context chooses the directories; later contexts are not used.
            File[] mediaCacheDirs = MediaCacheHelper.getAllCacheDirs(context, "dlc");

            Sha1PathResolver pathResolver = new Sha1PathResolver(mediaCacheDirs);
            dlcCache = new DownloadFileCache(pathResolver);
        }

        return dlcCache;
    }
}
