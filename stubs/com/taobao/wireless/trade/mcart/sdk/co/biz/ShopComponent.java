// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): a shop's header row.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class ShopComponent extends Component {
}
