/*
 * Parameter keys and fixed values for the build-order request, plus its API name and version.
 * BuildOrderQueryListener uses the name when recording and reporting failures. Its failure record
 * passes the version as its own literal and does not read buildOrderApiVersion.
 */
package app.support;

public class BuildOrderConstants {

    /**
     * Fields
     */
    public static final String K_ITEM_ID = "itemId";
    public static final String K_SKU_ID = "skuId";
    public static final String K_QUANTITY = "quantity";
    public static final String K_BUY_PARAM = "buyParam";
    public static final String K_BUY_NOW = "buyNow";
    public static final String K_CART_IDS = "cartIds";

    public static final String K_BOOKING_DATE = "bookingDate";
    public static final String K_ENTRANCE_DATE = "entranceDate";

    public static final String K_CO_VERSION = "coVersion";
    public static final String K_SERVICE_ID = "serviceId";
    public static final String K_WEBSITE_LANGUAGE = "websiteLanguage";
    public static final String K_APDID_TOKEN = "apdidToken";
    public static final String K_EXPARAMS = "exParams";
    public static final String K_FLJ = "flj";
    public static final String K_TG_KEY = "tgKey";

    public static final String k_BUILD_ORDER_PARAMS = "buildOrderParams";
    /**
     * Values
     */
    public static final String V_BUY_NOW_TRUE = "true";
    public static final String V_BUY_NOW_FALSE = "false";

    /**
     * These two are not final, so they can be reassigned at runtime. Every reader then sees the
     * new value.
     */
    public static String buildOrderApiName = "mtop.trade.buildOrder";
    public static String buildOrderApiVersion = "3.0";
}
