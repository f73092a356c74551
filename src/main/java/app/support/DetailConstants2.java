package app.support;

/**
 * Shared constants for the detail SDK. EMPTY_STRING_ARRAY has length zero, so sharing one instance
 * lets no caller write into another's data.
 */
public class DetailConstants2 {


    /**
     * Detail SDK Empty String.
     */
    public static final String EMPTY_STRING = "";


    /**
     * Detail SDK blank space.
     */
    public static final String BLANK_SPACE = " ";


    /**
     * Detail SDK Empty String Array.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[]{};


    /**
     * Detail SDK Expr Start Char.
     */
    public static final String EXPR_START_CHAR = "$";


    /**
     * Detail SDK China 'yuan' string.
     */
    public static final String DETAIL_CHINA_YUAN = "¥";


    /**
     * Detail SDK 购买default text
     */
    public static final String BUY_NOW_DEFAULT_TEXT = "立即购买";


    /**
     * Detail SDK 加入购物车default text
     */
    public static final String ADD_CART_DEFAULT_TEXT = "加入购物车";


    /**
     * Detail SDK 选区default areaText
     */
    public static final String SKU_PICK_DEFAULT_AREA = "选择配送区域";


    /**
     * Detail SDK 选区promptText
     */
    public static final String SKU_PICK_DEFAULT_PROMPT = "选择商品属性";


    /**
     * Detail SDK 领取优惠劵defaultTitle
     */
    public static final String FETCH_COUPON_DEFAULT_TITLE = "点击领取优惠劵";


    /**
     * Rating section titles. RATE_NORMAL_TITLE and RATE_NORMAL_TITLE_TMALL are alternatives for
     * the same heading.
     */
    public static final String RATE_NORMAL_TITLE = "宝贝评价";

    public static final String RATE_NORMAL_TITLE_TMALL = "商品评价";

    public static final String RATE_READ_MORE_TITLE = "查看全部评价";

    public static final String RATE_NO_COMMENT_TITLE = "暂无评价";

    /**
     * One shared converter instance for all callers.
     */
    public static final JsonUtils.StringConverter STRING_ENTRY_CONVERTER = new JsonUtils.StringConverter();


}
