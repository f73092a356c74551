/*
 * Builds a SKU page URL from an item id plus optional sku, pvids and quantity values, opens it
 * through Nav with a request code, and then records a click event that carries the item id.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.HashMap;

public class SkuPageNavigator {

    public static transient volatile IpChange $ipChange;

    public static void navigateToSku(Context context, String itemId, String skuId, String pvids, String quantity, int requestCode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{context, itemId, skuId, pvids, quantity, new Integer(requestCode)});
            return;
        }
        String url = "https://m.shop.example/sku";
        // itemId is always appended and passed to URLEncoder.encode, so it must be non-null.
        url = UrlBuilder.appendParam(url, "itemId", itemId);
        // Null or empty optional values are skipped, so no blank parameter reaches the URL.
        if (!TextUtils.isEmpty(skuId)) {
            url = UrlBuilder.appendParam(url, "skuId", skuId);
        }
        if (!TextUtils.isEmpty(pvids)) {
            url = UrlBuilder.appendParam(url, "pvids", pvids);
        }
        if (!TextUtils.isEmpty(quantity)) {
            url = UrlBuilder.appendParam(url, "quantity", quantity);
        }
        // context must be an Activity, or this cast throws ClassCastException. requestCode is set
        // through forResult before the URL is opened.
        Nav.from((Activity) context).forResult(requestCode).toUri(url);

        // 埋点
        HashMap<String, String> argMap = new HashMap<>();
        argMap.put("itemId", itemId);
        EventTrackUtils.trackClickEvent("Page_WYHome_Detail", "SKU", argMap);

    }
}
