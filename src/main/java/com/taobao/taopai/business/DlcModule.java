/*
 * Dagger module that supplies the download file cache and a DlcContext built on top of it.
 * provideDlcCache keeps one static cache, created on the main thread from the "dlc" media cache
 * directories. provideDlcUploader gets that cache as an injected dependency and wraps it, together
 * with the context, the data service and values read from TaopaiParams.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.os.Looper;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.AppInfoUtil;
import com.taobao.taopai.dlc.DlcContext;
import com.taobao.taopai.dlc.DownloadFileCache;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.taopai.dlc.Sha1PathResolver;
import com.taobao.taopai.exception.CalledFromWrongThreadException;

import dagger.Module;
import dagger.Provides;

import java.io.File;

import app.support.MediaCacheHelper;

@Module
public class DlcModule {
    private static FileCache dlcCache;

    @Provides
    public static FileCache provideDlcCache(Context context) {
        // the shared cache is created lazily and is only accessed on the main thread
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new CalledFromWrongThreadException();
        }

        // The first call creates the cache and each later call returns that same instance, so only
        // the first context chooses the directories.
        if (null == dlcCache) {
            File[] mediaCacheDirs = MediaCacheHelper.getAllCacheDirs(context, "dlc");

            Sha1PathResolver pathResolver = new Sha1PathResolver(mediaCacheDirs);
            dlcCache = new DownloadFileCache(pathResolver);
        }

        return dlcCache;
    }

    @Provides
    static DlcContext provideDlcUploader(
            Context context,
            DataService uploadService,
            FileCache dlcCache,
            TaopaiParams taopaiParams) {

        // A new DlcContext is built on every call; unlike the file cache, nothing is kept here.
        // The params values are read at the moment of provision.
        DlcContext uploader = new DlcContext(
                context,
                uploadService,
                dlcCache,
                taopaiParams.getContentChannelCode(),
                taopaiParams.bizLine,
                taopaiParams.bizScene,
                AppInfoUtil.getAppVersion(context, 2),
                taopaiParams.getProductTemplateId()
        );

        return uploader;
    }
}
