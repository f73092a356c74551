// Stand-in for the detail SDK's event asking the page to show its gallery in a popup (obfuscated name l): carries the gallery model and who to tell when the popup closes.
package com.taobao.android.detail.core.event.basic;

import android.widget.PopupWindow;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.trade.event.Event;

public class l implements Event {
    private final MultiMediaModel model;
    /** Told when the gallery popup is dismissed, e.g. to put a borrowed popup view back. */
    public PopupWindow.OnDismissListener a;

    public l(MultiMediaModel model, PopupWindow.OnDismissListener a) {
        this.model = model;
        this.a = a;
    }

    @Override
    public int getEventId() {
        return l.class.getName().hashCode();
    }

    @Override
    public Object getParam() {
        return model;
    }
}
