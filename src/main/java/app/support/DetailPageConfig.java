package app.support;

/**
 * The app's item detail pages by activity name: the native detail page and the web one that takes
 * the store's detail links.
 */
public class DetailPageConfig {
    public static final String detailActivity = "com.taobao.tphome.item_detail.DetailActivity";
    public static final String otherDetailActivity = "com.taobao.homeai.browser.TPHDetailH5Activity";
}
