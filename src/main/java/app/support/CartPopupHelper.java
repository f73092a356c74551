/*
 * Opens a promotional popup URL after the first cart page loads. The constructor registers a data
 * callback on the presenter's cart data. On each first-page load the callback reads the popup URL
 * from the cart global's control parameters and opens it through UrlLauncher. It does so only when
 * the URL is non-empty and the remote switch isAutoShowProm is on.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.CartDataManager;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.taobao.android.UrlLauncher;
import com.taobao.tphome.cart.UltronCartFragment;

/**
 * 首屏唤起自带的活动弹窗
 */
public class CartPopupHelper {

    public UltronCartFragment fragment;
    public CartPresenter cartPresenter;
    public CartDataManager cartInfo;

    public CartPopupHelper(UltronCartFragment fragment) {
        this.fragment = fragment;
        // A null fragment is rejected before the presenter lookup would fail on it.
        if (this.fragment == null) {
            throw new IllegalArgumentException("fragment can not be null");
        }
        cartPresenter = this.fragment.getCartPresenter();
        cartInfo = cartPresenter.getCartData();
        this.fragment.getCartPresenter().getCartData().addDataCallback(new AbstractTradeModule.DataCallback2() {
            @Override
            public void onPageLoaded(PageInfo pageInfo, DataInfo dataInfo) {
                // Later pages are ignored, so the popup is considered once per first-page load,
                // including reloads.
                if (pageInfo != PageInfo.FIRST_PAGE) {
                    return;
                }
                String popUrl = getPopupUrl();
                showPopupWithUrl(popUrl);
            }
        });
    }

    private void showPopupWithUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (OrangeCartConfig.isAutoShowProm()) {
            UrlLauncher.getInstance().with(cartPresenter.getContext()).open(url);
        }
    }

    private String getPopupUrl() {
        // A missing global or missing control parameters yield null, which showPopupWithUrl treats
        // as nothing to show.
        if (cartInfo.getCartGlobal() == null || cartInfo.getCartGlobal().getControlParas() == null) {
            return null;
        }
        return cartInfo.getCartGlobal().getControlParas().getCartPopupUrl();
    }
}
