package app.support;

/**
 * The cart kit's event ids: the engine tells when it has built each section of the page.
 */
public class CartEventNames {
    public static final int EVENT_INVALID = -1;
    public static final int EVENT_ON_BUILD_ACTIONBAR = 1001;
    public static final int EVENT_ON_BUILD_HEADER = 1002;
    public static final int EVENT_ON_BUILD_BODY = 1003;
    public static final int EVENT_ON_BUILD_FOOTER = 1004;
    // what a row asks of the page
    public static final int EVENT_BIZ_CHECK = 2001;
    public static final int EVENT_BIZ_SHOW_COUPON = 2002;
    public static final int EVENT_BIZ_EDIT_SHOP = 2003;
    public static final int EVENT_BIZ_GOTO_SHOP = 2004;
    public static final int EVENT_BIZ_SHOW_SKU = 2005;
    public static final int EVENT_BIZ_DELETE = 2006;
    public static final int EVENT_BIZ_SUBMIT = 2007;
    public static final int EVENT_BIZ_SHOW_GROUP_CHARGE = 2008;
    public static final int EVENT_BIZ_ADD_FAVOURITE = 2009;
    public static final int EVENT_BIZ_BACK_TO_LIST_TOP = 2010;
    public static final int EVENT_BIZ_SHOW_DISCOUNT_DETAIL_PANEL = 2011;
    public static final int EVENT_BIZ_EDIT_GOODS_FINISH = 2012;
    public static final int EVENT_BIZ_SHOW_QUANTITY_DIALOG = 2013;
    public static final int EVENT_BIZ_ITEM_OPERATION = 2014;
}
