package com.taobao.taopai.business.session;

import com.taobao.taopai.tracking.ExportTrackingCallback;
import com.taobao.taopai.tracking.ImportTrackingCallback;
import com.taobao.taopai.tracking.TaskListener;

/**
 * The page's listener on the media parts MediaSessionFactory makes (setListener): the trackers
 * that follow a session's exports, recordings and clip imports.
 */
public interface ActivityComponent {

    ExportTrackingCallback getExportTracker(EditSession session);

    TaskListener getRecorderTracker(EditSession session);

    ImportTrackingCallback getClipExporterTracker(EditSession session);
}
