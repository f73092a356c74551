/*
 * Declares the integer type codes for modules and maps module name strings from component data to
 * them. The static block fills typeByName once, and typeOf then looks a name up and falls back to
 * T_UNKNOWN when it is absent. View models in this package return one of these constants from
 * getViewModelType, so codes must stay distinct; every value declared here currently is, though
 * declarations are not in numeric order. Codes are grouped by leading digits, such as 1000x for
 * the sys_ names, 2000x for navigation and bottom bars and 4xxxx for the grouped bottom bars.
 */
package app.support;

import java.util.HashMap;

public class ModuleTypes {
    /**
     * Returned by typeOf for any name without an entry, null included; the static block maps no
     * name to 0.
     */
    public static final int T_UNKNOWN = 0;
    /**
     * The 1000x codes are reached through the names sys_button, sys_label and sys_list.
     */
    public static final int T_SYS_BUTTON = 10001;
    public static final int T_SYS_LABEL = 10002;
    public static final int T_SYS_LIST = 10003;
    public static final int T_NAVI_BAR = 20001;
    public static final int T_BOTTOM_BAR = 20002;
    public static final int T_BOTTOM_BAR_SECKILL = 20003;
    public static final int T_NAVI_ITEM = 20004;
    public static final int T_NAVI_ITEM_GROUP = 20005;
    public static final int T_BOTTOM_BAR_BUY = 20006;
    public static final int T_BOTTOM_BAR_CART = 20007;
    public static final int T_BOTTOM_BAR_FAV = 20008;
    public static final int T_BOTTOM_BAR_SHOP = 20009;
    /**
     * The static block registers no name for T_BOTTOM_BAR_LINE, so typeOf does not yield 20010
     * from the shipped table.
     */
    public static final int T_BOTTOM_BAR_LINE = 20010;
    public static final int T_BOTTOM_BAR_WANG_WANG = 20011;
    public static final int T_BOTTOM_BAR_BUY_JHS = 20012;
    /**
     * BottomBarSmCartViewModel reports this value as its type; no constant uses 20014.
     */
    public static final int T_BOTTOM_BAR_SM_CART = 20013;
    public static final int T_BOTTOM_BAR_PRE_SALE = 20015;
    /**
     * Registered under the name bottom_bar_timing_shelves, which does not match the constant's
     * name.
     */
    public static final int T_BOTTOM_BAR_WAIT_FOR_SATRT = 20016;
    public static final int T_BOTTOM_BAR_ICON = 20017;
    public static final int T_BOTTOM_BAR_REMINDER = 20018;
    public static final int T_BOTTOM_BAR_RESERVE = 20019;
    public static final int T_BOTTOM_BAR_GRADIENT = 20020;
    public static final int T_PIC_GALLERY = 30001;
    /**
     * T_TITLE is reached through title_share, while the plain name title maps to T_NEW_TITLE
     * (30031).
     */
    public static final int T_TITLE = 30002;
    public static final int T_PRICE = 30003;
    public static final int T_PRICE_TAGS = 30004;
    public static final int T_TIP = 30005;
    public static final int T_SUBINFO = 30007;
    public static final int T_RIGHTS = 30008;
    /**
     * The registered name is right_vertical, singular, and a lookup must match it exactly.
     */
    public static final int T_RIGHTS_VERTICAL = 30009;
    public static final int T_SHOP_PROMOTION = 30011;
    public static final int T_SKU = 30012;
    /**
     * Declared beside T_SKU but numbered 30047, after T_DINAMIC_O2O; a new code in this range must
     * be checked against the whole list, not just its neighbours.
     */
    public static final int T_XSKU = 30047;
    public static final int T_RATE_HEADER = 30013;
    /**
     * The names rate_tags and rate_single are what reach T_RATE_KEYWORDS and T_RATE_CONTENTS.
     */
    public static final int T_RATE_KEYWORDS = 30014;
    public static final int T_RATE_CONTENTS = 30015;
    public static final int T_SHOP_HEADER = 30017;
    public static final int T_SHOP_INFO = 30018;
    public static final int T_DIVISION = 30020;
    public static final int T_PAIRS = 30022;
    public static final int T_COMMON_PICTURE_JUMPER = 30025;
    public static final int T_IMAGE_BAR = 30027;
    /**
     * Still registered as question_all, so typeOf keeps returning 30028 for that name despite the
     * deprecation.
     */
    @Deprecated
    public static final int T_QUESTION_ALL = 30028;
    public static final int T_O2O = 30029;
    public static final int T_COMBO = 30030;
    public static final int T_NEW_TITLE = 30031;
    public static final int T_RELATED_PRODUCTION = 30032;
    public static final int T_TMALL_VIP = 30033;
    public static final int T_SHOP_PROMOTION_2 = 30034;
    public static final int T_COUPON_INFO = 30035;
    public static final int T_GOOD_QUALITY = 30036;
    /**
     * Two names lead here, one with a space after the second underscore, so data carrying either
     * spelling resolves to 30037.
     */
    public static final int T_ZHONG_REN_TUAN_PROGRESSBAR = 30037;
    public static final int T_ASK_ALL = 30038;
    public static final int T_SHOP_CARD_RECOMMEND = 30039;
    public static final int T_PRICE_XINXUAN = 30040;
    public static final int T_TMALL_FEATURE = 30044;
    public static final int T_DINAMIC = 30045;
    public static final int T_DINAMIC_O2O = 30046;

    public static final int T_JHS_PRICE = 40002;
    public static final int T_JHS_BOTTOM_BAR = 40003;
    public static final int T_JHS_WAITING_BOTTOM_BAR = 40004;
    public static final int T_UNIFORM_PRICE = 40010;

    public static final int T_MARKET_RECOMMEND = 41001;
    public static final int T_MARKET_HOT_ACTIVITY = 41002;
    public static final int T_MARKET_TIME_LIMIT = 41003;
    public static final int T_MARKET_BOTTOM_BAR = 41004;
    public static final int T_MARKET_PRESALE_BOTTOM_BAR = 41005;
    /**
     * The static block registers no name for T_HK_TIP.
     */
    public static final int T_HK_TIP = 42001;
    public static final int T_HOT_BOTTOM_BAR = 43002;
    /**
     * Declared before T_PRESALE_BOTTOM_BAR (43001) and T_CHINA_QUALITY_PRICE (44001), another
     * place where source order does not follow value order.
     */
    public static final int T_QIANG_GOU_PRICE = 44002;
    public static final int T_PRESALE_BOTTOM_BAR = 43001;
    public static final int T_CHINA_QUALITY_PRICE = 44001;
    /**
     * Most 350xx codes are reached through desc_ names whose wording differs from the constant,
     * such as desc_single_image for T_PIC_CONTAINER (35017) and desc_size_chart_group for
     * T_COMPOSITE_CONTAINER (35004).
     */
    public static final int T_MULTI_PIC_CONTAINER = 35001;
    public static final int T_SCROLLABLE_CONTAINER = 35002;
    public static final int T_SPLITABLE_CONTAINER = 35003;
    public static final int T_COMPOSITE_CONTAINER = 35004;
    public static final int T_PIC_CONTAINER = 35017;
    /**
     * Sits at 90001, far from the other desc_ codes, and is registered as desc_gif.
     */
    public static final int T_DESC_GIF = 90001;
    public static final int T_NB_VIDEO = 35024;
    public static final int T_ITEM_INFO = 35007;
    public static final int T_COUPON = 35008;
    public static final int T_USER_TALK = 35031;//用户说
    public static final int T_DIVISION_TITLE = 35009;
    public static final int T_SKU_BAR = 35010;
    public static final int T_PICTURE_JUMPER = 35011;
    public static final int T_ITEM_INFO_2 = 35012;
    public static final int T_GOODS_MATCHING = 35013;
    public static final int T_SIZE_CHART = 35014;
    public static final int T_PLACE_HOLDER = 35027;
    public static final int T_PRODUCT_INFO = 35015;
    public static final int T_PIC_WITH_TITLE = 35016;
    public static final int T_PACKING_LIST = 35018;
    public static final int T_HOT_AREA = 35019;
    public static final int T_SERVICE = 35021;
    /**
     * T_VESSEL (35035) is reached through desc_weex_component, while the name vessel maps to
     * T_WEEX_VESSEL (35036); the two are easy to swap.
     */
    public static final int T_VESSEL = 35035;
    public static final int T_MODEL_WEAR = 35020;
    public static final int T_CUSTOM_MODULE = 35022;
    public static final int T_DETAIL_FULLTEXT = 35023;
    /**
     * The static block registers no name for T_DETAILI_SALE_POINT.
     */
    public static final int T_DETAILI_SALE_POINT = 35030;
    public static final int T_H5 = 34002;
    public static final int T_PICTURE_3D = 35029;
    public static final int T_DESC_DIVIDER = 35028;
    public static final int T_QUALITY = 35026;
    public static final int T_OFFLINE_STORE = 35032;
    public static final int T_WEEX = 35034;
    public static final int T_WEEX_VESSEL = 35036;
    public static final int T_DESC_CHARITY = 35037;
    /**
     * Reached through the name desc_threefigures_container.
     */
    public static final int T_VIDEO_CONTAINER = 35040;
    public static final int T_VIDEO_INFO = 35041;
    public static final int T_AVATAR_GROUPS = 46003;
    public static final int T_MULTISTAGE = 46002;
    public static final int T_ENTRANCE = 46001;
    public static final int T_MAIN_VIEW_CONTAINER = 47002;
    public static final int T_BUTTON_CONTAINER = 47001;
    public static final int T_SHOP_INFO_ITEM = 48001;
    public static final int T_T3D_MODULE = 35033;

    //TM
    public static final int T_TM_NAVI_BAR = 36001;
    public static final int T_TM_PIC_GALLERY = 36002;
    public static final int T_TM_STORE_BANNER = 36003;
    public static final int T_TM_STORE_RECMD = 36004;
    /**
     * The four app segment codes (50000, 60000, 70000, 80000) have no entries in typeByName;
     * T_CT_PACK_TRADE (80001) does, as price_pack_trade.
     */
    public static final int T_TM_APP_SEGMENT = 60000;

    public static final int T_CT_APP_SEGMENT = 80000;
    public static final int T_CT_PACK_TRADE = 80001;

    public static final int T_TB_APP_SEGMENT = 50000;

    public static final int T_JHS_APP_SEGMENT = 70000;

    /* 手淘详情* * */
    public static final int T_DETAIL = 21001;//详情页Package
    /**
     * The 2100x codes use camelCase names such as detailNavibar; HashMap keys are case-sensitive,
     * so detailNaviBar would fall back to T_UNKNOWN.
     */
    public static final int T_DETAIL_NAVI_BAR = 21002;//详情页导航条
    public static final int T_DETAIL_NAVI_TAB = 21003;//详情页导航TAB
    public static final int T_DETAIL_NAVI_ITEM = 21004;//详情页导航项
    public static final int T_DETAIL_NAVI_TAB_ITEM = 21005;//详情页导航tab项
    public static final int T_DETAIL_INFO = 21006;//详情页详情列表
    public static final int T_WEEX_CONTAINER = 21007;//详情页Weex容器
    public static final int T_DETAIL_DESC = 21008; //详情页图文描述容器
    public static final int T_DESC_RECOMMEND = 21009; //详情页图文描述推荐模块
    public static final int T_DETAIL_HOME = 21010; //详情页淘宝首页


    /**
     * Filled by the static block during class initialization, which completes before typeOf can
     * run; a repeated put with the same key replaces the earlier value, so the last put for a name
     * wins.
     */
    public static final HashMap<String, Integer> typeByName = new HashMap<String, Integer>();

    static {
        typeByName.put("sys_button", T_SYS_BUTTON);
        typeByName.put("sys_label", T_SYS_LABEL);
        typeByName.put("sys_list", T_SYS_LIST);

        typeByName.put("navi_bar", T_NAVI_BAR);
        typeByName.put("navi_item", T_NAVI_ITEM);
        typeByName.put("navi_item_group", T_NAVI_ITEM_GROUP);

        typeByName.put("pic_gallery", T_PIC_GALLERY);
        typeByName.put("title_share", T_TITLE);

        typeByName.put("price", T_PRICE);
        typeByName.put("price_tags", T_PRICE_TAGS);
        typeByName.put("subinfo", T_SUBINFO);

        typeByName.put("rights", T_RIGHTS);
        typeByName.put("right_vertical", T_RIGHTS_VERTICAL);

        typeByName.put("shop_promotion", T_SHOP_PROMOTION);
        typeByName.put("sku", T_SKU);
        typeByName.put("xsku", T_XSKU);

        typeByName.put("rate_header", T_RATE_HEADER);
        typeByName.put("rate_tags", T_RATE_KEYWORDS);
        typeByName.put("rate_single", T_RATE_CONTENTS);

        typeByName.put("shop_header", T_SHOP_HEADER);
        typeByName.put("shop_info", T_SHOP_INFO);

        typeByName.put("division", T_DIVISION);
        typeByName.put("pairs", T_PAIRS);
        typeByName.put("common_picture_jumper", T_COMMON_PICTURE_JUMPER);
        typeByName.put("image_bar", T_IMAGE_BAR);
        typeByName.put("question_all", T_QUESTION_ALL);
        typeByName.put("o2o", T_O2O);
        typeByName.put("combo", T_COMBO);
        typeByName.put("h5", T_H5);
        typeByName.put("desc_simple_text", T_DETAIL_FULLTEXT);
        typeByName.put("product_relate", T_RELATED_PRODUCTION);
        typeByName.put("tmall_vip_shop", T_TMALL_VIP);
        typeByName.put("promotion_info", T_SHOP_PROMOTION_2);
        typeByName.put("coupon_info", T_COUPON_INFO);
        typeByName.put("good_quality", T_GOOD_QUALITY);
        typeByName.put("desc_3d_model", T_T3D_MODULE);
        typeByName.put("ask_all", T_ASK_ALL);
        typeByName.put("shop_card_rcmd", T_SHOP_CARD_RECOMMEND);
        typeByName.put("price_xinxuan", T_PRICE_XINXUAN);
        typeByName.put("tb_tmall_feature", T_TMALL_FEATURE);
        typeByName.put("uniform_price", T_UNIFORM_PRICE);

        typeByName.put("vessel", T_WEEX_VESSEL);
        // The qualified reference is allowed before T_MAGIC_PAIRS is declared at the end of the
        // class, and because that field is a compile-time constant the value stored is 30024.
        typeByName.put("magic_pairs", ModuleTypes.T_MAGIC_PAIRS);

        //聚划算
        typeByName.put("price_jhs", T_JHS_PRICE);

        //超市
        typeByName.put("recommend_chaoshi", T_MARKET_RECOMMEND);
        typeByName.put("hot_activity_chaoshi", T_MARKET_HOT_ACTIVITY);
        typeByName.put("timelimit_activity_chaoshi", T_MARKET_TIME_LIMIT);

        // bottom_bar yields the generic T_BOTTOM_BAR, while each bottom_bar_ name below maps to
        // its own more specific code.
        typeByName.put("bottom_bar", T_BOTTOM_BAR);

        //聚划算
        typeByName.put("bottom_bar_group_jhs", T_JHS_BOTTOM_BAR);
        typeByName.put("bottom_bar_group_waiting", T_JHS_WAITING_BOTTOM_BAR);

        //超市底部
        typeByName.put("bottom_bar_group_market", T_MARKET_BOTTOM_BAR);

        typeByName.put("bottom_bar_seckill", T_BOTTOM_BAR_SECKILL);
        typeByName.put("bottom_bar_hot", T_HOT_BOTTOM_BAR);
        typeByName.put("bottom_bar_buy", T_BOTTOM_BAR_BUY);
        typeByName.put("bottom_bar_buy_jhs", T_BOTTOM_BAR_BUY_JHS);
        typeByName.put("bottom_bar_sm_cart", T_BOTTOM_BAR_SM_CART);
        typeByName.put("bottom_bar_cart", T_BOTTOM_BAR_CART);
        typeByName.put("bottom_bar_fav", T_BOTTOM_BAR_FAV);
        typeByName.put("bottom_bar_shop", T_BOTTOM_BAR_SHOP);
        typeByName.put("bottom_bar_ww", T_BOTTOM_BAR_WANG_WANG);
        typeByName.put("bottom_bar_presale", T_BOTTOM_BAR_PRE_SALE);
        typeByName.put("bottom_bar_timing_shelves", T_BOTTOM_BAR_WAIT_FOR_SATRT);
        typeByName.put("bottom_bar_gradient", T_BOTTOM_BAR_GRADIENT);
        typeByName.put("bottom_bar_icon", T_BOTTOM_BAR_ICON);
        typeByName.put("bottom_bar_remind", T_BOTTOM_BAR_REMINDER);
        typeByName.put("bottom_bar_reserve", T_BOTTOM_BAR_RESERVE);
        typeByName.put("bottom_bar_group_presale", T_PRESALE_BOTTOM_BAR);

        //超市底部
        typeByName.put("bottom_bar_group_market_presale", T_MARKET_PRESALE_BOTTOM_BAR);

        typeByName.put("price_cnquality", T_CHINA_QUALITY_PRICE);
        typeByName.put("price_qianggou", T_QIANG_GOU_PRICE);

        typeByName.put("multi_pic_container", T_MULTI_PIC_CONTAINER);
        typeByName.put("desc_scrollable_container", T_SCROLLABLE_CONTAINER);
        typeByName.put("desc_splitable_container", T_SPLITABLE_CONTAINER);
        typeByName.put("desc_size_chart_group", T_COMPOSITE_CONTAINER);
        typeByName.put("desc_single_image", T_PIC_CONTAINER);

        typeByName.put("desc_video", T_NB_VIDEO);
        typeByName.put("desc_item_info", T_ITEM_INFO);
        typeByName.put("desc_coupon", T_COUPON);
        typeByName.put("desc_user_talk", T_USER_TALK);
        typeByName.put("desc_division_title", T_DIVISION_TITLE);
        typeByName.put("desc_sku_bar", T_SKU_BAR);
        typeByName.put("desc_pic_jumper", T_PICTURE_JUMPER);
        typeByName.put("desc_simple_item_info", T_ITEM_INFO_2);
        typeByName.put("desc_goods_matching", T_GOODS_MATCHING);
        typeByName.put("desc_single_size_chart", T_SIZE_CHART);
        typeByName.put("desc_place_holder", T_PLACE_HOLDER);
        typeByName.put("desc_product_info", T_PRODUCT_INFO);
        typeByName.put("desc_pic_with_title", T_PIC_WITH_TITLE);
        typeByName.put("desc_packing_list", T_PACKING_LIST);
        typeByName.put("desc_hot_area", T_HOT_AREA);
        typeByName.put("model_wear", T_MODEL_WEAR);
        typeByName.put("desc_service", T_SERVICE);

        typeByName.put("entrance", T_ENTRANCE);
        typeByName.put("multistage", T_MULTISTAGE);
        typeByName.put("avatar_groups", T_AVATAR_GROUPS);
        // Repeats the sys_button entry from the top of the block with the same key and value, so
        // the map is unchanged.
        typeByName.put("sys_button", T_SYS_BUTTON);

        typeByName.put("button_container", T_BUTTON_CONTAINER);
        typeByName.put("main_view_container", T_MAIN_VIEW_CONTAINER);

        typeByName.put("shop_info_item", T_SHOP_INFO_ITEM);

        typeByName.put("custom_module", T_CUSTOM_MODULE);

        typeByName.put("tip", T_TIP);
        typeByName.put("desc_quality", T_QUALITY);
        typeByName.put("desc_3d", T_PICTURE_3D);
        typeByName.put("desc_division", T_DESC_DIVIDER);
        typeByName.put("desc_store", T_OFFLINE_STORE);

        typeByName.put("desc_gif", T_DESC_GIF);
        typeByName.put("weex", T_WEEX);
        typeByName.put("dinamic", T_DINAMIC);
        typeByName.put("dinamic_o2o", T_DINAMIC_O2O);
        typeByName.put("desc_weex_component", T_VESSEL);

        typeByName.put("title", T_NEW_TITLE);

        // Both spellings are kept as separate keys; dropping either would send data using it to
        // T_UNKNOWN.
        typeByName.put("pt_zongrentuan_ progressbar", T_ZHONG_REN_TUAN_PROGRESSBAR);
        typeByName.put("pt_zongrentuan_progressbar", T_ZHONG_REN_TUAN_PROGRESSBAR);

        typeByName.put("desc_threefigures_container", T_VIDEO_CONTAINER);
        typeByName.put("desc_video_info", T_VIDEO_INFO);

        typeByName.put("desc_charity", T_DESC_CHARITY);

        //TM
        typeByName.put("tm_navi_bar", T_TM_NAVI_BAR);
        typeByName.put("tm_pic_gallery", T_TM_PIC_GALLERY);
        typeByName.put("tm_store_banner", T_TM_STORE_BANNER);
        typeByName.put("tm_store_recmd", T_TM_STORE_RECMD);

        /* 手淘详情* * */
        typeByName.put("detail", T_DETAIL);
        typeByName.put("detailNavibar", T_DETAIL_NAVI_BAR);
        typeByName.put("detailNaviTabs", T_DETAIL_NAVI_TAB);
        typeByName.put("detailNaviItem", T_DETAIL_NAVI_ITEM);
        typeByName.put("detailNaviTabItem", T_DETAIL_NAVI_TAB_ITEM);
        typeByName.put("detailInfo", T_DETAIL_INFO);
        typeByName.put("weexContainer", T_WEEX_CONTAINER);
        typeByName.put("detailDesc", T_DETAIL_DESC);
        typeByName.put("descRecmd", T_DESC_RECOMMEND);
        typeByName.put("detailHome", T_DETAIL_HOME);


        // The only 8000x code reachable by name.
        typeByName.put("price_pack_trade", T_CT_PACK_TRADE);
    }

    /**
     * Looks module up in typeByName and unboxes the result, so a missing name or null gives
     * T_UNKNOWN; for example typeOf("price") returns 30003 and typeOf("Price") returns 0.
     */
    public static int typeOf(String module) {
        Integer type = typeByName.get(module);
        return type != null ? type : T_UNKNOWN;
    }


    /**
     * Must stay a compile-time constant: with a non-constant initializer the static block would
     * run before this field is set and store 0 for magic_pairs.
     */
    public static final int T_MAGIC_PAIRS = 30024;
}
