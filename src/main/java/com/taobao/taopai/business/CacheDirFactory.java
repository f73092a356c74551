/*
 * Dagger factory producing the recording cache directory by passing the context and project from
 * its providers to RecordModule.provideCacheDir. It caches nothing itself; the record component
 * wraps it in DoubleCheck so the directory is resolved and created once.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

public final class CacheDirFactory implements Factory<File> {
    private final Provider<Context> contextProvider;

    private final Provider<Project> projectProvider;

    public CacheDirFactory(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        this.contextProvider = contextProvider;
        this.projectProvider = projectProvider;
    }

    @Override
    public File get() {
        return provideCacheDir(contextProvider.get(), projectProvider.get());
    }

    public static CacheDirFactory create(Provider<Context> contextProvider, Provider<Project> projectProvider) {
        return new CacheDirFactory(contextProvider, projectProvider);
    }

    public static File provideCacheDir(Context context, Project project) {
        // A null directory from the module triggers a NullPointerException with this message.
        return Preconditions.checkNotNull(RecordModule.provideCacheDir(context, project), "Cannot return null from a non-@Nullable @Provides method");
    }
}
