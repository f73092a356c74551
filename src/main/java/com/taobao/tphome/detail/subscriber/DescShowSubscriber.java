package com.taobao.tphome.detail.subscriber;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.DescShowEvent;
import com.taobao.android.detail.core.event.params.DescShowParams;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.homeai.utils.ImageViewerLauncher;

/**
 * Registered for DescShowEvent. Opens the description images in the image viewer, starting at the
 * tapped one.
 */
public class DescShowSubscriber implements Event2 {

    private DetailCoreActivity activity;

    public DescShowSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for DescShowEvent; another type throws ClassCastException.
        return showImages((DescShowEvent) event);
    }

    /**
     * FAILURE when the event carries no images; nothing is opened then.
     */
    public EventOutcome showImages(DescShowEvent event) {
        DescShowParams params = (DescShowParams) event.getParam();
        if (params == null || params.getImageUrls() == null || params.getImageUrls().isEmpty()) {
            return EventResult.FAILURE;
        }
        ImageViewerLauncher.ImageViewerOptions options = new ImageViewerLauncher.ImageViewerOptions();
        options.currentIndex = params.index;
        ImageViewerLauncher.openImageList(activity, params.getImageUrls(), options);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
