/*
 * Holds constant URL strings: a purchase page, a shop page and a set of detail-page prefixes.
 */
package app.support;

public class NavUrls {
    // h5 purchase url
    public static final String NAV_URL_PURCHASE = "https://h5.m.market.example/awp/base/buy.htm";

    // shop url
    public static final String NAV_URL_SHOP = "https://shop.m.market.example/shop/shop_index.htm";

    // 详情页url前缀
    public static final String[] NAV_URL_DETAIL = {"https://a.m.store.example/i", "https://a.m.market.example/i",
            "https://h5.m.market.example/awp/core/detail.htm", "https://item.store.example/item.htm",
            "https://item.market.example/item.htm", "https://detail.store.example/item.htm"};
}
