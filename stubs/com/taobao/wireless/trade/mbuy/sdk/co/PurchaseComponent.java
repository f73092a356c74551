// Stand-in for the legacy buy SDK's purchase component (com.taobao.wireless.trade.mbuy.sdk.co.PurchaseComponent): the
// order component an extension view binds. Its callers read nothing from it.
package com.taobao.wireless.trade.mbuy.sdk.co;

public class PurchaseComponent extends Component {
}
