/*
 * Shared constants for the in-app browser: intent extra and query parameter keys, fully qualified
 * class names, handler message codes, and request and result codes. Nearly all of them are
 * compile-time constants. sEnabled and defaultUrl are the only static fields that are not final,
 * so their values can change at runtime.
 */
package com.taobao.homeai.browser;

/**
 * browser相关的常量
 */
public class BrowserConstants {
    
    
    /**
     * Starts as false and is not assigned here; any code can change it at runtime.
     */
    static public boolean sEnabled;
    public final static String FRAGEMENTCLASSNAME = "fragmentClassName";
    public final static String BROWSERTITLE = "myBrowserTitle";
    public final static String BROWSERHIDETITLE = "myBrowserHideTitle";
    /**
     * Class names are kept as plain strings, so renaming or moving these classes does not update
     * them.
     */
    public final static String BROWSER_ACTIVITY_CLS_NAME = "com.taobao.homeai.browser.BrowserActivity";
    public final static String HORIZONTALIMAGELISTFRAGMENT_CLS_NAME = "com.taobao.homeai.browser.ext.HorizontalImageListFragment";
    public final static String IMAGELISTFRAGMENT_CLS_NAME = "com.taobao.homeai.browser.ext.ImageListFragment";
    public final static String IMAGELISTURLS = "image_list_urls";
    public final static String IMAGEPOS = "image_position";


    /**
     * The numeric codes below are plain ints, and nothing enforces that they are unique. The
     * values shown are all distinct, and 1102 through 1111 are used in sequence, so a new code
     * should avoid all of them.
     */
    public final static int HANDLER_APK_URL_HITTED = 136;
    public final static int HANDLER_TBCALENDAR_URL_HITTED = 140;

    public final static int HANDLER_WHAT_JSBACK = 88; //JSBack的标签

    /**
     * 需要过滤掉的
     */
    public final static int HANDLER_WHAT_FILTERURLSID = 59;

    public final static String IN_PARAM_ALLOWE_WEBVIEWHISTORY = "alloweWebViewHistoryBack";
    public final static String IN_PARAM_FORCE_WEBVIEW_ITEMID = "ItemIdForceH5";
    /**
     * 保持原始数据
     */
    public final static String IN_PARAM_SAVE_FORMAT_DATA = "SAVE_FORMAT_DATA";


    public final static String INTENT_KEY_SHOW_REFRESH_BUTTON = "showRefreshButton";
    public final static String INTENT_KEY_ALWAYS_POP = "alwaysPop";

    public final static int BASE_OPENWINDOW_REQUEST_CODE = 7000;

    /**
     * Not final, unlike the keys around it, so its value can be reassigned at runtime.
     */
    public static String defaultUrl = "url";
    /**
     * post请求时带上”post“字段
     */
    public static final String isPostUrl = "isPostUrl";
    /**
     * post请求的参数
     */
    public static final String postData = "postdata";


    public static final String SAVE_FILE_ROOT_DIR = "taobao"; //保存文件的目录

    public static final int RESULT_CODE = 1000;
    /** 绑定银行卡的请求码 ***/
    public static final int MYTAOBAO_BIND_CARD = 1001;

    public static final int ACTIVITY_FINSH=1102;//activity finsh
    public static final int PROGRESS_PAGE_FINSH=1103;
    public static final int GET_TITLE=1104;
    public static final int SIMPLE_ACTIVITY_FINSH=1105;//SIMPLE activity finsh

    public static final int MSG_WEBVIEW_UPLOADMSG=1106;
    public final static int ACTIONBAR_INVALIDATE=1107;
    public final static int TRADE_GOTOORDER=1108;
    public static final int ACTIONBAR_MENU_RIGHT=1109;
    public static final int ACTIONBAR_MENU_LIST=1110;
    public static final int TRADE_SETINFO = 1111;

    public static final String REFUND_ORDER_URL = "is_refund_order_url";

    // hybridui  分类
    public static final String HYBRID_UI = "com.taobao.intent.category.HYBRID_UI";

    // 横竖屏分类
    public static final String CATEGORY_LANDSCAPE = "android.intent.category.Landscape";
}
