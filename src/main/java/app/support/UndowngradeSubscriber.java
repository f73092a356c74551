package app.support;

import com.alibaba.android.ultron.event.base.d;
import com.alibaba.android.ultron.event.n;
import com.taobao.android.purchase.core.PurchasePresenter;

/**
 * The order page's "undowngrade" subscriber: the native page stays and builds the order again.
 */
public class UndowngradeSubscriber extends n {

    @Override
    public void onHandleEvent(d event) {
        if (event.getPresenter() instanceof PurchasePresenter) {
            ((PurchasePresenter) event.getPresenter()).sendRequest();
        }
    }
}
