package com.taobao.taopai.business.session;

import android.view.SurfaceHolder;

import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.api.media.MediaCompositor;

/**
 * What a page gets from SessionFactory.createSession: its edit session and the media parts that
 * work on it.
 */
public interface SessionBootstrap {

    void setParams(SessionParams params);

    EditSession createEditSession();

    UsabilityTracker createUsabilityTracker(EditSession session);

    MediaCompositor createCompositor(EditSession session, SurfaceHolder target);
}
