/*
 * Dagger module exposing a fragment's current context, which is null when the fragment isn't
 * attached.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.support.v4.app.Fragment;

import dagger.Provides;

@dagger.Module
public class FragmentContextModule {

    @Provides
    public Context provideContext(Fragment fragment) {
        return fragment.getContext();
    }
}
