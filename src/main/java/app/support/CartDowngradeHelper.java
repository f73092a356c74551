package app.support;

import com.alibaba.android.alicart.core.CartPresenter;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * This app's downgrade: the page's own subscribers decide, through the "downgrade" and
 * "undowngrade" events.
 */
public class CartDowngradeHelper extends DowngradeHelper {

    @Override
    public void gotoDowngradePage(CartPresenter presenter, MtopResponse response, String reason) {
        CartEvent event = presenter.getEventBus().createEvent();
        event.setName("downgrade");
        event.putParam("reason", reason);
        presenter.getEventBus().post(event);
    }

    @Override
    public void cancelDowngrade(CartPresenter presenter) {
        presenter.getEventBus().post("undowngrade");
    }
}
