// Stand-in for the legacy buy SDK's installment picker component (com.taobao.wireless.trade.mbuy.sdk.co.biz): the
// installment choice as the picker event carries it, the installment component that InstallmentPanel shows.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

public class InstallmentPickerComponent extends InstallmentComponent {
}
