// Stand-in for the purchase SDK's installment panel (com.taobao.android.purchase.ext.event.panel.installment), on the
// page of the presenter.
package com.taobao.android.purchase.ext.event.panel.installment;

import com.taobao.android.purchase.ext.event.panel.OptionPickerPanel;

import app.support.Presenter;

public class InstallmentPickerPanel extends OptionPickerPanel<InstallmentPickerComponent> {

    public InstallmentPickerPanel(Presenter presenter) {
        super(presenter.m());
    }
}
