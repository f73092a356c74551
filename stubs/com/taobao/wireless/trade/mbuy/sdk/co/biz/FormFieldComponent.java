// Stand-in for the legacy buy SDK's form field component
// (com.taobao.wireless.trade.mbuy.sdk.co.biz.FormFieldComponent): a field of a form the buyer fills
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class FormFieldComponent extends Component {
}
