/*
 * Collects the activity, params and session through chained setters and passes them to the
 * ActivityComponent constructor. That constructor is package-private, so code outside the package
 * reaches it only through this builder. Nothing is checked, so any part left unset stays null in
 * the component.
 */
package com.taobao.taopai.business;

import android.app.Activity;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.EditSession;

/**
 * Builds a page's ActivityComponent.
 */
public class ActivityComponentBuilder {

    private Activity activity;
    private TaopaiParams params;
    private EditSession session;

    public static ActivityComponentBuilder newBuilder() {
        return new ActivityComponentBuilder();
    }

    public ActivityComponentBuilder activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ActivityComponentBuilder params(TaopaiParams params) {
        this.params = params;
        return this;
    }

    public ActivityComponentBuilder session(EditSession session) {
        this.session = session;
        return this;
    }

    /**
     * Each call makes a new component from the values held at that moment.
     */
    public ActivityComponent build() {
        return new ActivityComponent(activity, params, session);
    }
}
