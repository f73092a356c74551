/*
 * Holds the front page's fixed values: preference file and key names for FrontPageSpUtil, the
 * default house state, cart and message page URLs, and banner drawable maps. The two URL getters
 * pick an address from the environment that AppPackageInfo.a() reports.
 */
package com.taobao.tphome.frontpage.util;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tphome.frontpage.R;

import java.util.HashMap;
import java.util.Map;

public class FrontPageConstants {
    /**
     * When set, each method hands its call and arguments to this object, tagged with a descriptor
     * string, and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String UNKNOWN_HOUSE = "ROUGHCAST";

    public static final String SP_FILE = "tphome_frontpage";

    public static final String URL_SHOPPING_CART = "https://main.m.shop.example/cart/index.html";
    public static final String URL_MESSAGE = "https://market.m.shop.example/app/homedesign/tphome/pages/message-notifications?wh_weex=true&wx_navbar_hidden=true&targetId=1638417045674&tab=true&needLogin=true";
    public static final String URL_SHOPPING_CART_PRE = "https://main.pre.shop.example/cart/index.html";
    public static final String URL_MESSAGE_PRE = "https://market.pre.shop.example/app/homedesign/tphome/pages/message-notifications?wh_weex=true&wx_navbar_hidden=true&targetId=1638417045674&tab=true&needLogin=true";
    /**
     * Every branch returns URL_SHOPPING_CART, whatever the environment.
     */
    public static String getShoppingCartUrl(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]);
        }
        AppPackageInfo.Env env = AppPackageInfo.a();
        if(env == AppPackageInfo.Env.STAGE) {
            return URL_SHOPPING_CART;
        }else {
            if(env == AppPackageInfo.Env.TEST) {
            }
            return URL_SHOPPING_CART;
        }
    }

    /**
     * Only STAGE gets URL_MESSAGE_PRE; TEST and all other environments get URL_MESSAGE.
     */
    public static String getMessageUrl() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("b.()Ljava/lang/String;", new Object[0]);
        }
        AppPackageInfo.Env env = AppPackageInfo.a();
        if(env == AppPackageInfo.Env.STAGE) {
            return URL_MESSAGE_PRE;
        }else {
            if(env == AppPackageInfo.Env.TEST) {
            }
            return URL_MESSAGE;
        }
    }

    public final static String REQUEST_HOUSE_STATE = "houseState";

    /**
     * Prefixed with the current user id, so user 42 reads key 42houseState.
     */
    public final static String SP_KEY_HOUSE_STATE = "houseState";

    public final static String SP_KEY_GUIDE_STATE = "guideState";

    public final static String SP_KEY_HOUSE_LAYOUT_URL = "houseLayoutUrl";

    /**
     * Stored without a user prefix, like the offscreen limit, so all accounts on the device share
     * one value.
     */
    public final static String SP_KEY_FIRST_PARAMS = "firstTabParams";

    public final static String SP_KEY_OFFSCREEN_LIMIT = "offscreenPageLimit";

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass; its entries stay mutable
     * despite the final field, and unknown names give null.
     */
    public static final Map<String, Integer> imageResMap = new HashMap<String, Integer>() {{
        put("home_banner_1", R.drawable.home_banner_1);
        put("home_banner_2", R.drawable.home_banner_2);
        put("home_banner_3", R.drawable.home_banner_3);
        put("home_banner_4", R.drawable.home_banner_4);
        put("home_banner_5", R.drawable.home_banner_5);
    }};

    /**
     * Same five keys as imageResMap, pointing at the small drawable variants.
     */
    public static final Map<String, Integer> smallImageResMap = new HashMap<String, Integer>() {{
        put("home_banner_1", R.drawable.home_banner_1_small);
        put("home_banner_2", R.drawable.home_banner_2_small);
        put("home_banner_3", R.drawable.home_banner_3_small);
        put("home_banner_4", R.drawable.home_banner_4_small);
        put("home_banner_5", R.drawable.home_banner_5_small);
    }};
}
