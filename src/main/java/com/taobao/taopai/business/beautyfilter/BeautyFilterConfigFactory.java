/*
 * Dagger factory that builds a BeautyFilterConfig from the provided Context; each get() call makes
 * a new instance holding default beauty and shape data.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Makes a record session's beauty settings; the component keeps one (DoubleCheck).
 */
public final class BeautyFilterConfigFactory implements Factory<BeautyFilterConfig> {
    private final Provider<Context> contextProvider;

    public BeautyFilterConfigFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public BeautyFilterConfig get() {
        // The context is fetched on every call and passed along, but the config does not keep it.
        return new BeautyFilterConfig(contextProvider.get());
    }

    public static BeautyFilterConfigFactory create(Provider<Context> contextProvider) {
        return new BeautyFilterConfigFactory(contextProvider);
    }
}
