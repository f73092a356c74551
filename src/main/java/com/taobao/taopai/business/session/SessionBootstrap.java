package com.taobao.taopai.business.session;

import android.view.SurfaceHolder;

import com.taobao.taopai.tracking.UsabilityTracker;
import com.taobao.tixel.api.media.MediaCompositor;
import com.taobao.tixel.api.media.MediaTask;

/**
 * What a page gets from SessionFactory.createSession: its edit session and the media parts that
 * work on it.
 */
public interface SessionBootstrap {

    void setParams(SessionParams params);

    EditSession createEditSession();

    UsabilityTracker createUsabilityTracker(EditSession session);

    MediaCompositor createCompositor(EditSession session, SurfaceHolder target);

    /** The export of the session's project; hardEncode picks the hardware encoder's preset. */
    MediaTask createExporter(EditSession session, boolean hardEncode);

    /** The export with the device's post-edit speed switch (positive values set the rate cap). */
    MediaTask createExporterWithFlags(EditSession session, int exportFlags);
}
