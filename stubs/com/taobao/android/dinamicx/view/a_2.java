// Stand-in for the DinamicX card rendering engine: view helper that rounds a view's corners.
package com.taobao.android.dinamicx.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class a_2 {

    /** Clips the view to a rounded rectangle of the given corner radius in pixels. */
    public void a(View view, final int radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }
}
