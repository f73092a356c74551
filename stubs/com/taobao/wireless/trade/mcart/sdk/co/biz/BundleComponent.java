// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): a bundle of a shop's items.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

public class BundleComponent extends Component {
}
