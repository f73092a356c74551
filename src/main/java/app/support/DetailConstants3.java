/*
 * Shared static string constants for a detail page: empty and blank values, an expression prefix,
 * default button, coupon, SKU and rating texts, the yuan sign, and one reusable converter
 * instance. Everything is public static final and read directly by other classes.
 */
package app.support;

public class DetailConstants3 {
    public static final String EMPTY_STRING = "";
    public static final String BLANK_SPACE = " ";
    /**
     * Zero-length array that can be shared freely because it has no elements to change.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static final String EXPR_START_CHAR = "$";

    /**
     * 添加购物车默认文案.
     */
    public static final String ADD_CART_DEFAULT_TEXT = "加入购物车";

    /**
     * 立即购买默认文案.
     */
    public static final String BUY_NOW_DEFAULT_TEXT = "立即购买";

    /**
     * 领取优惠券默认文案.
     */
    public static final String FETCH_COUPON_DEFAULT_TITLE = "点击领取优惠券";

    /**
     * SKU选择器文案.
     */
    public static final String SKU_PICK_DEFAULT_PROMPT = "选择商品属性";

    /**
     * 配送区域文案.
     */
    public static final String SKU_PICK_DEFAULT_AREA = "选择配送区域";

    /**
     * 默认淘宝评价标题.
     */
    public static final String RATE_NORMAL_TITLE = "宝贝评价";

    /**
     * Alternative heading text for the rating section, kept next to RATE_NORMAL_TITLE.
     */
    public static final String RATE_NORMAL_TITLE_TMALL = "商品评价";

    /**
     * Text for the entry that leads to the full list of ratings.
     */
    public static final String RATE_READ_MORE_TITLE = "查看全部评价";

    /**
     * Text for the rating section when there are no ratings.
     */
    public static final String RATE_NO_COMMENT_TITLE = "暂无评价";

    /**
     * 人民币字符.
     */
    public static final String DETAIL_CHINA_YUAN = "¥";

    /**
     * Created once at class load; every user of this field gets the same converter object.
     */
    public static final com.taobao.android.detail.sdk.utils.JsonUtils.StringValueConverter STRING_ENTRY_CONVERTER = new com.taobao.android.detail.sdk.utils.JsonUtils.StringValueConverter();

}
