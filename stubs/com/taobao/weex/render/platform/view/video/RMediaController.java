// Stand-in for the Weex render engine's video controls (a renderer, not rebuilt): the platform's MediaController, which
// tells the view it is anchored to.
package com.taobao.weex.render.platform.view.video;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

public class RMediaController extends MediaController {

    private View anchorView;

    public RMediaController(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        anchorView = view;
        super.setAnchorView(view);
    }

    public View getArchorView() {
        return anchorView;
    }
}
