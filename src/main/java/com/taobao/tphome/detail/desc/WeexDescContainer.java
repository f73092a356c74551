package com.taobao.tphome.detail.desc;

import android.app.Activity;

import com.taobao.android.detail.core.detail.widget.container.NestedScrollContainer;
import com.taobao.android.detail.core.detail.widget.container.SectionItem;

import app.support.DescBridge;
import app.support.DetailDescViewModel;

/**
 * The Weex description section as a container provider makes it: the Weex controller under the names
 * the provider calls. A failed load (the controller's state 0 for a render error, 1 for a downgrade,
 * -1 for a failed request) is handed to the request listener.
 */
public class WeexDescContainer extends DescWeexController implements SectionItem {

    public WeexDescContainer(Activity activity) {
        super(activity);
    }

    public void setDescData(DetailDescViewModel config) {
        a(config);
    }

    public void setNestedScrollContainer(NestedScrollContainer.ScrollListener listener, SectionItem sectionItem) {
        a(listener, sectionItem);
    }

    public void setRequestListener(final DescBridge.RenderListener listener) {
        b(state -> listener.onFailure(state));
    }
}
