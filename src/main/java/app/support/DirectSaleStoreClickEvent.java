/*
 * Handles clicks on the direct-sale store entry. It records the click, then opens a hot-city URL
 * or a nationwide URL depending on the user's city. Without a nationwide URL, onEvent goes
 * straight to the hot-city URL. Otherwise navigateByCity hands a CityListener to resolveCity.
 * resolveCity answers from the city saved in the "ihomeHP" preferences or leaves the lookup to
 * LocationLoader. The listener then picks the URL from the "hotCity" flag and falls back to the
 * hot-city URL on error.
 */
package app.support;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.HomeUserManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;

/**
 直营店Event
 */


public class DirectSaleStoreClickEvent implements ClickListenerHolder.CellEventListener {


    /**
     * When set, each method forwards its call through ipc$dispatch instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Must match params[0] for the click to be handled.
     */
    public static final String NAME = "clickedDirectSaleStore";



    /**
     * 容器卡片自定义事件回调
     *
     * @param tangramService 框架 渲染服务
     * @param view view
     * @param params 自定义参数
     * @param cell 卡片
     */
    @Override
    public void onEvent(@NonNull TangramContainer tangramService, @NonNull final View view, @NonNull Object[] params, @Nullable BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/dco;Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, tangramService, view, params, cell});
            return;
        }
        // Needs three params: [0] NAME, [1] the hot-city URL, and [2] JSON text that may hold
        // "nationwideUrl". Tracking runs before either navigation.
        if (params.length > 2 && NAME.equals(String.valueOf(params[0]))) {
            String hotCityUrl = String.valueOf(params[1]);
            JSONObject data = JSON.parseObject(String.valueOf(params[2]));
            String nationwideUrl = data.getString("nationwideUrl");

            //做埋点
            EventTrackUtils.trackClickEvent("Page_Mall", "clickHomearch",null);
            if (TextUtils.isEmpty(nationwideUrl)) {
                Nav.from(view.getContext()).toUri(hotCityUrl);
                return;
            }

            //需要判断城市
            final Context context = view.getContext();
            navigateByCity(context, hotCityUrl, nationwideUrl);

        }
    }


    private void navigateByCity(Context context, String hotCityUrl, final String nationwideUrl) {
        // These final copies are what the anonymous listener uses for navigation.
        final Context mContext = context;
        final String mhotCityUrl = hotCityUrl;
        final String mnationwideUrl = nationwideUrl;

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, mContext, mhotCityUrl, mnationwideUrl});
            return;
        }
        resolveCity(context, new HomeUserManager.CityListener() {
            public transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(HashMap<String, Object> params) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{this, params});
                    return;
                }

                // With no map or no "hotCity" key, nothing is opened. The value is cast straight
                // to boolean.
                if (params != null && params.containsKey("hotCity")) {
                    boolean isHotCity = (boolean) params.get("hotCity");
                    if (isHotCity) {
                        // 热门城市，跳转热门城市地址
                        Nav.from(mContext).toUri(mhotCityUrl);
                    } else {
                        // 非热门城市，跳转全国地址
                        Nav.from(mContext).toUri(mnationwideUrl);
                    }
                }
            }

            @Override
            public void onError(String error) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, error});
                    return;
                }
                // Any error in resolving the city opens the hot-city URL.
                Nav.from(mContext).toUri(mhotCityUrl);
            }
        });
    }

    private void resolveCity(Context context, HomeUserManager.CityListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/homeai/utils/e$a;)V", new Object[]{this, context, listener});
            return;
        }
        // A non-empty saved city code answers at once through listener.onSuccess. An unsaved
        // hotCity flag defaults to true, which picks the hot-city URL. A null listener also takes
        // the LocationLoader branch.
        String cityCode = SharedPreferencesUtils.getString("ihomeHP", "cityCode", "");
        if (!TextUtils.isEmpty(cityCode) && listener != null) {
            boolean hotCity = SharedPreferencesUtils.getBoolean("ihomeHP", "hotCity", true);
            String cityName = SharedPreferencesUtils.getString("ihomeHP", "cityName", "");
                       HashMap<String, Object> mCityLocation = new HashMap<>();
            mCityLocation.put("hotCity", hotCity);
            mCityLocation.put("cityCode", cityCode);
            mCityLocation.put("cityName", cityName);
            listener.onSuccess(mCityLocation);
        } else {
            LocationLoader.getInstance().requestLocation(context, listener, null);
        }
    }
}
