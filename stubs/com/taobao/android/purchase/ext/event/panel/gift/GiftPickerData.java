// Stand-in for the purchase SDK's gift choice (com.taobao.android.purchase.ext.event.panel.gift): the gifts an order
// offers, several of which may be chosen.
package com.taobao.android.purchase.ext.event.panel.gift;

import com.taobao.android.purchase.ext.event.panel.OptionPickerData;

public class GiftPickerData extends OptionPickerData {

    public GiftPickerData() {
        multiple = true;
    }
}
