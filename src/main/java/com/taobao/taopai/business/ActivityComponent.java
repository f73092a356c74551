package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;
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
}
