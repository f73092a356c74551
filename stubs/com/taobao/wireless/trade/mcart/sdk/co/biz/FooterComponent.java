// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the cart's footer (totals).
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class FooterComponent extends Component {
}
