// Stand-in for the Ranger SDK's public calls, worked on the app's own ranger3 experiment data:
// getUrl applies a matching page router or path router, executeABTest picks the matching R4 bucket,
// setPageBuckets hands bucket info to the page's UT properties.
package com.taobao.ranger.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.ranger3.UrlUtils;
import com.taobao.ranger3.data.Bucket;
import com.taobao.ranger3.data.Page;
import com.taobao.ranger3.data.Pages;
import com.taobao.ranger3.data.R4ABTest;
import com.taobao.ranger3.data.RangerData;
import com.taobao.ranger3.data.Router;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class RangerApi {

    /** The url rewritten by the first matching router of its page, else by its path router; else as given. */
    public static String getUrl(String url) {
        Pages pages = RangerData.GetPages();
        pages.tryUpdate(System.currentTimeMillis());
        Uri uri = UrlUtils.parse(url);
        Page page = pages.get(uri.getAuthority() + uri.getPath());
        Router router = page == null ? null : page.routerExper(uri);
        if (router != null) {
            router.bucket.track(page, router);
            return router.bucket.operate(router, uri).toString();
        }
        page = pages.getByPrefix(uri.getAuthority(), uri.getPath());
        router = page == null ? null : page.pathBucket();
        if (router != null && router.bucket.match(uri)) {
            router.bucket.track(page, router);
            return router.bucket.operate2(router, page.url, uri).toString();
        }
        return url;
    }

    /** The bucket of the first R4 A/B test of page url whose match rule takes params, or null. */
    public static Object executeABTest(Context context, String url, Map<String, String> params) {
        Page page = RangerData.GetPages().get(url);
        if (page == null || page.r4ABTests == null) {
            return null;
        }
        Uri.Builder builder = UrlUtils.parse(url).buildUpon().clearQuery();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        Uri uri = builder.build();
        for (R4ABTest test : page.r4ABTests) {
            Bucket bucket = test == null ? null : test.bucket;
            if (bucket != null && bucket.match(uri)) {
                bucket.track(page, test);
                return bucket;
            }
        }
        return null;
    }

    /** Each entry of bucketInfo becomes a property of the activity's UT page (objects as JSON text). */
    public static void setPageBuckets(Activity activity, JSONObject bucketInfo, RangerOptions options) {
        Map<String, String> properties = new HashMap<>();
        for (Map.Entry<String, Object> e : bucketInfo.entrySet()) {
            properties.put(e.getKey(), String.valueOf(e.getValue()));
        }
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, properties);
    }
}
