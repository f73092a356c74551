/*
 * Drives the decoration services page for one type. loadData picks the city, tells the view to
 * show feeds for it, then asks the TAC service MS_CODE for the header cards and hands them to the
 * view. Both network callbacks read getUi() again because the view may be gone by the time the
 * answer arrives. A failure or an answer without cards still calls showData, with an empty array.
 */
package com.taobao.tphome.tphome_decoration;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.tphome.common.citypicker.model.TPHCityModel;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;

import java.util.HashMap;

import tb.CityStorage;

/**
 * Loads the decoration services page of a type (shop, designer, customize): the city picked for
 * that type, else the user's own city (and then a tip that it can be changed), its feeds and the
 * page header ("decoration_service_page_header") of the type and city.
 */
public class TPHDecorationServicePagePresenter extends LiquidBasePresenter<TPHDecorationServiceView> {

    public static final String MS_CODE = "2020101300";
    private static final String DEFAULT_CITY_CODE = "330100";
    private static final String DEFAULT_CITY_NAME = "杭州";

    /**
     * Does nothing when no view is attached, so it has to be called after the view is attached.
     */
    public void loadData(String type) {
        TPHDecorationServiceView view = getUi();
        if (view == null) {
            return;
        }
        TPHCityModel city = CityStorage.getCity(type);
        // With no stored city for this type, the user's city is used and the tip is shown. The
        // fallback is not stored here, so the next load with no stored city shows the tip again.
        if (city == null) {
            city = userCity();
            view.showChangeCityTips();
        }
        view.showFeeds(city);
        HashMap<String, String> params = new HashMap<>();
        params.put("liquidName", "decoration_service_page_header");
        params.put("type", type);
        params.put("areaCode", city.getCode());
        // The request is sent with NET_ONLY, and neither callback looks at isCache.
        new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                TPHDecorationServiceView view = getUi();
                // A null body, or a body without a "data" array, shows as an empty array, the same
                // as a failure.
                JSONArray cards = data == null ? null : data.getJSONArray("data");
                if (view != null) {
                    view.showData(cards == null ? new JSONArray() : cards);
                }
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errorCodeOrType, boolean isCache) {
                TPHDecorationServiceView view = getUi();
                if (view != null) {
                    view.showData(new JSONArray());
                }
            }
        }, "decoration_service_page_header").sendRequestWithStrategy(params, NetStrategy.NET_ONLY);
    }

    private static TPHCityModel userCity() {
        String code = UserInfoManager.getInstance().getCityInfo().cityCode;
        TPHDecorationInfo info = UserInfoManager.getInstance().getDecorationInfo();
        String name = info != null ? info.getCityName() : null;
        // The code comes from the city info and the name from the decoration info. Both are used
        // only when the code is non-empty and not "0" and the name is non-empty. For example, code
        // "0" gives DEFAULT_CITY_CODE with DEFAULT_CITY_NAME.
        if (TextUtils.isEmpty(code) || "0".equals(code) || TextUtils.isEmpty(name)) {
            return new TPHCityModel(DEFAULT_CITY_CODE, DEFAULT_CITY_NAME);
        }
        return new TPHCityModel(code, name);
    }
}
