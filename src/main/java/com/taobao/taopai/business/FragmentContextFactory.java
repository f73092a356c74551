/*
 * Dagger factory that turns a fragment into its Context by calling the given FragmentContextModule
 * instance, which reads Fragment.getContext.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FragmentContextFactory implements Factory<Context> {
    private final FragmentContextModule module;

    private final Provider<Fragment> fragmentProvider;

    public FragmentContextFactory(FragmentContextModule module, Provider<Fragment> fragmentProvider) {
        this.module = module;
        this.fragmentProvider = fragmentProvider;
    }

    @Override
    public Context get() {
        // Each call re-reads the fragment's context, since the result is not cached.
        return provideContext(module, fragmentProvider.get());
    }

    public static FragmentContextFactory create(FragmentContextModule module, Provider<Fragment> fragmentProvider) {
        return new FragmentContextFactory(module, fragmentProvider);
    }

    public static Context provideContext(FragmentContextModule instance, Fragment fragment) {
        // Fragment.getContext returns null while the fragment is not attached, so a get before
        // attach or after detach throws NullPointerException here instead of returning null.
        return Preconditions.checkNotNull(instance.provideContext(fragment), "Cannot return null from a non-@Nullable @Provides method");
    }
}
