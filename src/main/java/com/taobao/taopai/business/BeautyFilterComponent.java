/*
 * Declares a Dagger component that builds a beauty filter manager from an activity, params and
 * edit session supplied by the caller, over three modules; the builder must receive all three
 * instances before build.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.EditSession;

import dagger.BindsInstance;
import dagger.Component;

@Component(modules = {BeautyFilterModule.class, BusinessBase.class, DlcCacheModule.class})
public interface BeautyFilterComponent {
    BeautyFilterManager getBeautyFilter();

    // Returns the bound session instance as given.
    EditSession getSession();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder setActivity(Activity activity);

        @BindsInstance
        Builder setParams(TaopaiParams params);

        @BindsInstance
        Builder setSession(EditSession session);

        BeautyFilterComponent build();
    }


}
