package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openGuarantee" event: asks the detail page to show the item's guarantees, read from
 * the page's data.
 */
public class OpenGuaranteeUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        DetailCoreActivity activity = (DetailCoreActivity) ObjectUnwrapper.unwrap(event.a());
        EventCenter.post(activity, new RightsEvent(activity.getNodeModel().nodeBundle));
    }
}
