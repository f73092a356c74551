// Stand-in for the purchase SDK's installment choice (com.taobao.android.purchase.ext.event.panel.installment): the
// installment plans an order offers, one of which is chosen.
package com.taobao.android.purchase.ext.event.panel.installment;

import com.taobao.android.purchase.ext.event.panel.OptionPickerData;

public class InstallmentPickerComponent extends OptionPickerData {
}
