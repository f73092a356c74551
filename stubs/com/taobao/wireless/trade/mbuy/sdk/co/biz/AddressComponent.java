// Stand-in for the legacy buy SDK's address component (com.taobao.wireless.trade.mbuy.sdk.co.biz): an order's
// delivery address part.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class AddressComponent extends Component {
}
