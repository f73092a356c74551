// Stand-in for the purchase SDK's delivery-time choice (com.taobao.android.purchase.ext.event.panel.shipdatepicker):
// the delivery times an order offers, one of which is chosen.
package com.taobao.android.purchase.ext.event.panel.shipdatepicker;

import com.taobao.android.purchase.ext.event.panel.OptionPickerData;

public class SelectDeliveryTime extends OptionPickerData {

    /** Chooses the first time when none is chosen yet. */
    public void setDefault() {
        for (int i = 0; i < getOptions().size(); i++) {
            if (isSelected(i)) {
                return;
            }
        }
        if (!getOptions().isEmpty()) {
            select(0);
        }
    }
}
