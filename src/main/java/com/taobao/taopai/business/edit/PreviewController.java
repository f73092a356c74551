package com.taobao.taopai.business.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Sizes a preview's container to the video: as wide as it is laid out, as high as the video's
 * width-over-height ratio makes it. A ratio of 0 (size not known) leaves it as it is.
 */
public class PreviewController {

    private final View container;
    private float aspectRatio;

    public PreviewController(View container) {
        this.container = container;
    }

    public View getView() {
        return container;
    }

    /**
     * Where the preview sits in its parent, when the parent is a FrameLayout.
     */
    public void setGravity(int gravity) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            container.setLayoutParams(params);
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        if (aspectRatio <= 0) {
            return;
        }
        this.aspectRatio = aspectRatio;
        container.post(() -> {
            int width = container.getWidth();
            if (width <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = (int) (width / aspectRatio);
            container.setLayoutParams(params);
        });
    }
}
