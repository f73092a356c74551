/*
 * Drives a floating activity button from the cart's first-page data and its lifecycle events. On
 * each first-page load it reads a promotion URL from the cart global's control parameters and
 * hands it to MagicButtonManager. It records in loaded whether a URL was present: with a URL the
 * button is shown on this page, and without one it is hidden. Lifecycle events from the
 * presenter's event center then show or hide the button again, but only while loaded is true.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.CartDataManager;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.taobao.tphome.cart.UltronCartFragment;
import com.tmall.wireless.magicbutton.MagicButtonManager;

public class CartPromDivHelper {

    /**
     * Set only by the first-page callback; stays false until a first page arrives with a non-empty
     * promotion URL.
     */
    public boolean loaded = false;
    public UltronCartFragment fragment;
    public CartPresenter cartPresenter;
    public CartDataManager cartInfo;

    private CartEventListener lifecycleListener = new CartEventListener() {
        @Override
        public void onEvent(CartEvent event) {
            if (event == null) {
                return;
            }
            // Lifecycle 10002 shows the button again for this page and 10005 hides it; other
            // values do nothing.
            int lifecycle = (int) event.getParam("lifecycle");
            // 已加载活动时，按生命周期事件显示或隐藏按钮
            switch (lifecycle) {
                case 10002:
                    if (loaded) {
                        showPageNameTip();
                    }
                    break;
                case 10005:
                    if (loaded) {
                        showDefaultTip();
                    }
                    break;
            }
        }
    };

    public CartPromDivHelper(UltronCartFragment fragment) {
        this.fragment = fragment;
        if (this.fragment == null) {
            throw new IllegalArgumentException("fragment can not be null");
        }
        cartPresenter = this.fragment.getCartPresenter();
        cartInfo = cartPresenter.getCartData();
        // Subscribed before the data callback is added, so lifecycle events can arrive while
        // loaded is still false, and they are then ignored.
        this.fragment.getCartPresenter().getEventCenter().subscribe("cartLifecycle", lifecycleListener);
        this.fragment.getCartPresenter().getCartData().addDataCallback(new AbstractTradeModule.DataCallback2() {
            @Override
            public void onPageLoaded(PageInfo pageInfo, DataInfo dataInfo) {
                if (pageInfo != PageInfo.FIRST_PAGE) {
                    return;
                }
                String promUrl = getPromDivUrl();
                if (TextUtils.isEmpty(promUrl)) {
                    showDefaultTip();
                    // An empty URL is still passed to applyCake. Clearing loaded afterwards means
                    // later lifecycle events leave the button hidden.
                    showPromDivWithUrl("");
                    loaded = false;
                } else {
                    showPageNameTip();
                    showPromDivWithUrl(promUrl);
                    loaded = true;
                }
            }
        });
    }

    private String getPromDivUrl() {
        if (cartInfo.getCartGlobal() == null || cartInfo.getCartGlobal().getControlParas() == null) {
            return null;
        }
        return cartInfo.getCartGlobal().getControlParas().getCartPromDivUrl();
    }

    private void showPromDivWithUrl(String url) {
        MagicButtonManager.getInstance().applyCake(fragment.getActivity(), "", url);
        if (TextUtils.isEmpty(url)) {

        } else {

        }

    }

    private void showPageNameTip() {
        // The page key passed to showOnPage is the fragment's simple class name.
        String url = fragment.getClass().getSimpleName();
        MagicButtonManager.getInstance().showOnPage(fragment.getActivity(), url);
    }

    private void showDefaultTip() {
        MagicButtonManager.getInstance().hideForActivity(fragment.getActivity());
    }

}
