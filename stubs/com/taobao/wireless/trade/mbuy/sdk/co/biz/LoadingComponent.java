// Stand-in for the legacy buy SDK's loading component (com.taobao.wireless.trade.mbuy.sdk.co.biz): a row whose event
// asks the page to show its loading view.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class LoadingComponent extends Component {
}
