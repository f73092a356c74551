/*
 * A header button that opens the mobile shopping-cart web page. It returns a selector drawable and
 * empty text to the base portal widget, and a tap logs a "Cart" click for the current page before
 * navigating with a login requirement.
 */
package com.taobao.tphome.common.commonheader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.BasePortalWidget;
import com.taobao.tphome.common.commonheader.R;
import com.ut.mini.UTPageHitHelper;

public class CartPortalView extends com.taobao.homeai.view.BasePortalWidget {

    public static final String URL_SHOPPING_CART_PRE = "https://main.wapa.taobao" + ".com" + "/cart/index.html";
    public static final String URL_SHOPPING_CART = "https://main.m.taobao" + ".com" + "/cart/index.html";

    public CartPortalView(Context context) {
        super(context);
    }

    public CartPortalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartPortalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CartPortalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public CharSequence getText() {
        return "";
    }

    @Override
    public int getIcon() {
        return R.drawable.tph_common_small_header_cart_selector;
    }

    /**
     * Reads the app environment, but every branch returns URL_SHOPPING_CART, so STAGE, TEST and
     * any other environment all get the same address.
     */
    public static String getShopCartUrl() {
        AppPackageInfo.Env env = AppPackageInfo.getEnv();
        if (env == AppPackageInfo.Env.STAGE) {
            return URL_SHOPPING_CART;
        } else if (env == AppPackageInfo.Env.TEST) {
            return URL_SHOPPING_CART;
        } else {
            return URL_SHOPPING_CART;
        }

    }

    /**
     * The click is tracked before navigation. needLogin=true is appended after a '?', which relies
     * on the base URL carrying no query string of its own.
     */
    @Override
    public void triggerAction() {
        EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "Cart", null);
        Nav.from(getContext()).toUri(getShopCartUrl() + "?needLogin=true");
    }
}
