/*
 * Intent categories and key strings shared by the container code. The fields are public static but
 * not final, so any code can reassign them at runtime, and every reader then sees the new value.
 */
package app.support;

/**
 * weex容器服务应用统一常量
 */

public class WeexConstants {
    public static String weexCategory = "com.taobao.intent.category.WEEX";

    public static String multipleWeexCategory = "com.taobao.intent.category.multiple.WEEX";

    public static String shopWeexCategory ="com.taobao.intent.category.shop.WEEX";

    public static String weexBundleUrlKey ="weexBundleUrl";

    public static String weexUrlKey="weexUrl";

    public static String tplKey="_wx_tpl";

    public static String whWeexTag="wh_weex";

    public static String multipleKey = "_wx_multiple";

    public static String shopRenderActivityKey = "_wx_shop_render_activity";
    public static String shopNavFetchKey = "_wx_shop_nav_fetch";

}
