/*
 * Picks, out of three map apps, the ones the request allows that are also installed. openNavi
 * parses a JSON parameter string, filters three parallel arrays by the targetList field and by
 * installed packages, and passes the matching labels and a click listener to an a_2 instance. A
 * click opens the app whose label equals the clicked view's tag, through a route URI. The callback
 * gets success once a_2's a() returns, code 500 when no app qualifies, and code 501 on any thrown
 * error.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.taobao.android.nav.Nav;
import com.taobao.weex.amap.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NaviAppLauncher {
    /**
     * These three arrays are parallel: index i of each describes the same app, so they must keep
     * the same length and order. The labels also act as view tags in the click listener.
     */
    private String[] mapLabels = {"高德地图", "百度地图", "腾讯地图"};
    private String[] mapKeys = {"AMAP", "BAIDU", "TENCENT"};
    private String[] mapPackages = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};
    private a_2 naviPopup;

    public void openNavi(String paramsStr, final NaviCallback callback) {
        // The activity and window are read before the try, so a failure here reaches the caller,
        // not the failure callback.
        Activity activity = com.taobao.application.common.c.b();
        Window window = activity.getWindow();
        try {
            Log.e("OtherNaviApp", "params:" + paramsStr);
            // A string that is not a JSON object throws JSONException, which the catch reports as
            // code 501.
            JSONObject params = new JSONObject(paramsStr);
            final String lat = params.optString("lat");
            final String lng = params.optString("lng");
            final String scheme = params.optString("scheme");
            final String addressName = params.optString("addressName");
            // An absent targetList reads as empty and selects every installed app, as does any
            // value that contains ALL in any letter case.
            String targetList = params.optString("targetList");
            Log.e("OtherNaviApp", "targetList:" + targetList);
            List<String> datas = new ArrayList<>();
            if (TextUtils.isEmpty(targetList) || targetList.toUpperCase().contains("ALL")) {
                int index = 0;
                for (String key : mapKeys) {
                    if (PackageChecker.isAppInstalled(activity, mapPackages[index])) {
                        datas.add(mapLabels[index]);
                    }
                    index++;
                }
            } else {
                int index = 0;
                for (String key : mapKeys) {
                    // This is a case-insensitive substring test: "amap,tencent" becomes
                    // "AMAP,TENCENT" and selects the first and third apps if they are installed.
                    if (targetList.toUpperCase().contains(key)
                            && PackageChecker.isAppInstalled(activity, mapPackages[index])) {
                        datas.add(mapLabels[index]);
                    }
                    index++;
                }
            }
            if (datas.size() == 0) {
                if (callback != null) {
                    HashMap<String, String> result = new HashMap<>(2);
                    JSONObject data = new JSONObject();
                    data.put("errorCode", "500");
                    data.put("errorMsg", "没有安装有效的地图应用");
                    result.put("data", data.toString());
                    result.put("result", "failed");
                    callback.onFailure(result);
                }
                return;
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is compared with each label in turn; a tag that matches none opens
                    // nothing.
                    naviPopup.b();
                    if (mapLabels[0].equals(v.getTag())) {
                        gotoAmap(v.getContext(), lat, lng, addressName, scheme);
                    } else if (mapLabels[1].equals(v.getTag())) {
                        gotoBaiduMap(v.getContext(), lat, lng, addressName, scheme);
                    } else if (mapLabels[2].equals(v.getTag())) {
                        gotoTencentMap(v.getContext(), lat, lng, addressName, scheme);
                    }
                }
            };
            // Created on every call so the popup uses this call's datas and listener.
            naviPopup = new a_2(activity, window.getDecorView(), datas, listener);
            naviPopup.a();
            if (callback != null) {
                HashMap<String, String> result = new HashMap<>(2);
                // Success echoes the raw parameter string and is reported before the user has
                // chosen any app.
                result.put("data", paramsStr);
                result.put("result", "success");
                callback.onSuccess(result);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                HashMap<String, String> result = new HashMap<>(2);
                JSONObject data = new JSONObject();
                // put declares JSONException, so it is caught here and the failure callback still
                // runs.
                try {
                    data.put("errorCode", "501");
                    data.put("errorMsg", e.getMessage());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                result.put("data", data.toString());
                result.put("result", "failed");
                callback.onFailure(result);
            }
        }
    }

    /**
     * lat and lng go into the URI as String.format gives them, e.g. lat "30.1" and lng "120.2" give
     * dlat=30.1&dlon=120.2; addressName is URI-encoded.
     */
    private void gotoAmap(Context context, String lat, String lng, String addressName, String scheme) {
        //启动高德地图
        String uri = String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s", lat, lng, Uri.encode(addressName));
        Log.e("OtherNaviApp", " gotoAmap url: " + uri);
        //启动高德地图
        Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(uri);
    }

    /**
     * With an address name the destination carries both the name and the coordinates; without one
     * it is just lat,lng, e.g. 30.1,120.2. src is this app's package name.
     */
    private void gotoBaiduMap(Context context, String lat, String lng, String addressName, String scheme) {
        String uri;
        //启动百度地图
        if (!TextUtils.isEmpty(addressName)) {
            uri = String.format("baidumap://map/direction?src=%s&destination=name:%s|latlng:%s,%s&coord_type=gcj02&mode=driving",
                    context.getApplicationInfo().packageName, Uri.encode(addressName), lat, lng);
        } else {
            uri = String.format("baidumap://map/direction?src=%s&destination=%s,%s&coord_type=gcj02&mode=driving",
                    context.getApplicationInfo().packageName, lat,lng);
        }
        Log.e("OtherNaviApp", " gotoBaiduMap url: " + uri);
        Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(uri);
    }

    /**
     * tocoord takes the coordinates in lat,lng order.
     */
    private void gotoTencentMap(Context context, String lat, String lng, String addressName, String scheme) {
        //启动腾讯地图
        String uri = String.format("qqmap://map/routeplan?type=drive&tocoord=%s,%s&to=%s&referer=YOUR_TENCENT_MAP_KEY", lat, lng, Uri.encode(addressName));
        Log.e("OtherNaviApp", " gotoTencentMap url: " + uri);

        Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(uri);
    }

    /**
     * Each result map has the keys result and data. data is JSON text on failure and the original
     * parameter string on success.
     */
    public interface NaviCallback {
        void onSuccess(HashMap<String, String> result);

        void onFailure(HashMap<String, String> result);
    }
}
