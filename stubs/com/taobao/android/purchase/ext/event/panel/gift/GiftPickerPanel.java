// Stand-in for the purchase SDK's gift panel (com.taobao.android.purchase.ext.event.panel.gift), on the page of the
// presenter.
package com.taobao.android.purchase.ext.event.panel.gift;

import com.taobao.android.purchase.ext.event.panel.OptionPickerPanel;

import app.support.Presenter;

public class GiftPickerPanel extends OptionPickerPanel<GiftPickerData> {

    public GiftPickerPanel(Presenter presenter) {
        super(presenter.m());
    }
}
