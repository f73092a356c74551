// Stand-in for the legacy buy SDK's buyer component (com.taobao.wireless.trade.mbuy.sdk.co.biz): an order's buyer part.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class BuyerComponent extends Component {
}
