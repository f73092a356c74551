/*
 * Dagger module of static providers for the record graph: a cache directory under the taopai cache
 * path, a beauty filter manager built from params, and the stage host's composition and track
 * publisher.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.dlc.FileCache;
import com.taobao.taopai.stage.StageHost;
import com.taobao.taopai.stage.TrackPublisher;

import dagger.Provides;

import java.io.File;

import app.support.MediaFileHelper;

@dagger.Module
public class RecordModule {

    public static final String VIEW_NAME_FILTER_PANE = "pane_filter";


    @Provides
    static File provideCacheDir(Context context, Project project) {

        // The path comes only from the context. mkdirs returns false when the directory already
        // exists and its result is not checked, so the same File is returned either way.
        final File root = new File(MediaFileHelper.getTaopaiCacheDirPath(context));
        root.mkdirs();
        return root;
    }

    @Provides
    static BeautyFilterManager provideBeautyFilter(Context context, TaopaiParams params, FileCache fileCache, DataService dataService) {
        return new BeautyFilterManager(
            context,
            dataService,
            fileCache,
            params.getContentChannelCode(),
            params.getProductTemplateId(),
            params.bizLine,
            params.bizScene);
    }

    @Provides
    static Composition0 provideComposition(StageHost stage) {
        return stage.getComposition();
    }

    @Provides
    static TrackPublisher provideStageService(StageHost stage) {
        // The track publisher is looked up by class on the stage host; a null lookup makes
        // StageServiceFactory throw.
        return stage.getComponent(TrackPublisher.class);
    }


}
