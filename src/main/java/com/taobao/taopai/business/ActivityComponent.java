package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.session.EditSession;

/**
 * A video page's parts as its fragments find them (ObjectLocator.locate): the page, its params
 * and its session.
 */
public class ActivityComponent {

    final Activity activity;
    final TaopaiParams params;
    final EditSession session;

    ActivityComponent(Activity activity, TaopaiParams params, EditSession session) {
        this.activity = activity;
        this.params = params;
        this.session = session;
    }

    public EditSession getSession() {
        return session;
    }

    /** The page's filter list (the filter panel's source), as the record module builds it. */
    public BeautyFilterManager getBootstrap() {
        return RecordModule.provideBeautyFilter(activity, params, DlcModule.provideDlcCache(activity),
                DataService.newInstance(activity));
    }
}
