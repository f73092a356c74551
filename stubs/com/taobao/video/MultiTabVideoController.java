// Stand-in for the short-video SDK's multi-tab controller (com.taobao.video.MultiTabVideoController):
// the same plain player page as VideoController, driven by the multi-tab lifecycle names.
package com.taobao.video;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.taobao.contentbase.ValueSpace;
import com.taobao.fscrmid.track.UTCallback;

import java.util.Map;

public class MultiTabVideoController {

    private final VideoController controller;

    public MultiTabVideoController(FragmentActivity activity, ValueSpace valueSpace, UTCallback callback) {
        controller = new VideoController(activity, null, null, valueSpace);
        Object url = valueSpace.get(Configs.PAGE_URL);
        if (url != null) {
            controller.updateUri(url.toString());
        }
    }

    public View getContentView() {
        return controller.getView();
    }

    public void enter() {
        controller.onStart();
    }

    public void resume() {
        controller.onResume();
    }

    public void pause() {
        controller.onPause();
    }

    public void stop() {
        controller.onStop();
    }

    public void destroy() {
        controller.onDestroy();
    }

    public Map updateUri(Uri uri) {
        return controller.updateUri(uri.toString());
    }
}
