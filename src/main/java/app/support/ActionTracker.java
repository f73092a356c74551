package app.support;

import android.content.Context;

import java.util.Map;

/**
 * Click tracking of the detail description's modules, sent through the app's TrackHelper.
 */
public class ActionTracker {

    /** A tap on a banner or one of its items, under the module's track point. */
    public static void trackBannerClick(Context context, String trackPoint, Map<String, String> args) {
        TrackHelper.trackClick(context, trackPoint, args);
    }

    /** A tap on a quality module's picture, under the module's two track values. */
    public static void trackQualityImageClick(Context context, String primaryValue, String secondaryValue) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("primary", primaryValue);
        args.put("secondary", secondaryValue);
        TrackHelper.trackClick(context, "QualityImage", args);
    }

    /** A tap that opens the 3D model full screen. */
    public static void trackT3dOpen(Context context) {
        TrackHelper.trackClick(context, "T3dOpen", new java.util.HashMap<String, String>());
    }

    /** A swipe down on the full-screen panorama, back to the item's page. */
    public static void openItemDetail(Context context, String itemId) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("item_id", itemId);
        TrackHelper.trackClick(context, "OpenItemDetail", args);
    }

    /** A tap on the full-screen panorama's "查看原图" (see the full-size picture). */
    public static void openSeeHd(Context context) {
        TrackHelper.trackClick(context, "SeeHD", new java.util.HashMap<String, String>());
    }

    /** A tap on a description picture that has a link. */
    public static void trackImageClick(Context context, Map<String, String> params) {
        TrackHelper.trackClick(context, "DescImage", params);
    }

    /** A tap on the main-picture gallery's page at index. */
    public static void trackGalleryClick(Context context, int index) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("index", String.valueOf(index));
        TrackHelper.trackClick(context, "GalleryClick", args);
    }

    /** A tap on a main-picture gallery page that tells no index (the beauty page). */
    public static void trackGalleryClick(Context context) {
        TrackHelper.trackClick(context, "GalleryClick", new java.util.HashMap<String, String>());
    }

    /** A beauty page's SKU chip is tapped. */
    public static void trackSkuClick(Context context, String skuId) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("skuId", skuId);
        TrackHelper.trackClick(context, "BeautySkuClick", args);
    }

    /** A beauty page's effect comes into view. */
    public static void trackExposure(Context context) {
        TrackHelper.trackClick(context, "BeautyExposure", new java.util.HashMap<String, String>());
    }

    /** A panorama page of the gallery comes into view. */
    public static void trackPanoramaAppear(Context context) {
        TrackHelper.trackClick(context, "PanoramaAppear", new java.util.HashMap<String, String>());
    }

    /** An item's panorama is offered on a device that supports panoramas. */
    public static void trackPanoramaExposure(Context context, String itemId, String sellerId) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("item_id", itemId);
        args.put("seller_id", sellerId);
        TrackHelper.trackClick(context, "PanoramaExposure", args);
    }

    /** A tap that expands a collapsible grid, under the module's track name. */
    public static void trackExpand(Context context, String trackName, Map<String, String> params) {
        TrackHelper.trackClick(context, trackName + "_Expand", params);
    }

    /** A tap that collapses it again. */
    public static void trackCollapse(Context context, String trackName, Map<String, String> params) {
        TrackHelper.trackClick(context, trackName + "_Collapse", params);
    }

    /** A tap on the rate title, list or one of its rows: the rate page opens. */
    public static void trackRateClick(Context context) {
        TrackHelper.trackClick(context, "Rate", new java.util.HashMap<String, String>());
    }

    /** A tap on the rights row (service terms). */
    public static void trackRightsClick(Context context) {
        TrackHelper.trackClick(context, "Rights", new java.util.HashMap<String, String>());
    }

    /** A tap on the title's share button. */
    public static void trackShareClick(Context context) {
        TrackUtils.trackShareClick(context);
    }

    /** A tap on the shop promotion row. */
    public static void trackShopPromotionClick(Context context) {
        TrackHelper.trackClick(context, "ShopPromotion", new java.util.HashMap<String, String>());
    }

    /** A tap on the SKU selection row, which opens the SKU panel. */
    public static void trackSkuClick(Context context) {
        TrackHelper.trackClick(context, "Sku", new java.util.HashMap<String, String>());
    }

    /** A tap on the store row or its enter button. */
    public static void trackClick(Context context) {
        TrackHelper.trackClick(context, "O2oClick", new java.util.HashMap<String, String>());
    }

    /** A tap on one of the rates' keyword tags. */
    public static void trackRateKeywordClick(Context context) {
        TrackHelper.trackClick(context, "RateKeyword", new java.util.HashMap<String, String>());
    }

    /** A tap on the supermarket's time-limited sale. */
    public static void trackFlashActivityClick(Context context) {
        TrackHelper.trackClick(context, "FlashActivity", new java.util.HashMap<String, String>());
    }

    /** A tap on a row of the supermarket's hot activities. */
    public static void trackHotActivityClick(Context context, int index) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("index", String.valueOf(index));
        TrackHelper.trackClick(context, "HotActivity", args);
    }

    /** A tap on a recommended item, under its group's track name. */
    public static void trackClick(Context context, String trackName) {
        TrackHelper.trackClick(context, trackName, new java.util.HashMap<String, String>());
    }

    /** A tap on a recommended item's add-to-cart badge, under its group's track name. */
    public static void trackBadgeClick(Context context, String trackName) {
        TrackHelper.trackClick(context, trackName + "Badge", new java.util.HashMap<String, String>());
    }
}
