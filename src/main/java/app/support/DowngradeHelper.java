package app.support;

import com.alibaba.android.alicart.core.CartPresenter;
import com.taobao.android.nav.Nav;
import com.taobao.tphome.cart.event.DowngradeEvent;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Whether the server's page protocol is one this page draws; if not, the page goes to the web cart.
 */
public class DowngradeHelper {

    /** The page protocol versions this page draws. */
    private static final String SUPPORTED_MAJOR = "3.";

    public boolean needDowngrade(String protocolVersion) {
        return protocolVersion == null || !protocolVersion.startsWith(SUPPORTED_MAJOR);
    }

    public void gotoDowngradePage(CartPresenter presenter, MtopResponse response, String reason) {
        Nav.from(presenter.getActivity()).toUri(DowngradeEvent.getCartUrl());
    }

    public void cancelDowngrade(CartPresenter presenter) {
    }
}
