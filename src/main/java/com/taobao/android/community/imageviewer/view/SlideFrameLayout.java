package com.taobao.android.community.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The community viewer's slide frame: the image viewer's frame under the handler names this
 * version's pages use (whether a slide starts from the intended translation, the drag distance
 * while it moves, its end).
 */
public class SlideFrameLayout extends com.taobao.tphome.imageviewer.core.view.SlideFrameLayout {

    public interface SlideHandler {
        boolean shouldStartSlide(float intentionalTranslationX, float intentionalTranslationY);

        void onSlideEnd(float slideRelativeX, float slideRelativeY, int sourceIntention);

        void onSlide(float relativeY);
    }

    public SlideFrameLayout(Context context) {
        super(context);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideHandler(final SlideHandler handler) {
        super.setSlideHandler(handler == null ? null : new com.taobao.tphome.imageviewer.core.view.SlideFrameLayout.SlideHandler() {
            @Override
            public boolean shouldDismiss(float x, float y) {
                return handler.shouldStartSlide(x, y);
            }

            @Override
            public void onSlideEnd(float x, float y, int slideFrom) {
                handler.onSlideEnd(x, y, slideFrom);
            }

            @Override
            public void onSlideMove(float y) {
                handler.onSlide(y);
            }
        });
    }
}
