// Stand-in for the purchase SDK's delivery-time panel (com.taobao.android.purchase.ext.event.panel.shipdatepicker).
package com.taobao.android.purchase.ext.event.panel.shipdatepicker;

import android.content.Context;

import com.taobao.android.purchase.ext.event.panel.OptionPickerPanel;

/**
 * An option panel whose rows show SelectDeliveryTime data.
 */
public class ShipDatePickerPanel extends OptionPickerPanel<SelectDeliveryTime> {

    public ShipDatePickerPanel(Context context) {
        super(context);
    }
}
