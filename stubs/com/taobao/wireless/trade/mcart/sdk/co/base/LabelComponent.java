// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): a label line of the cart's header.
package com.taobao.wireless.trade.mcart.sdk.co.base;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class LabelComponent extends Component {
}
