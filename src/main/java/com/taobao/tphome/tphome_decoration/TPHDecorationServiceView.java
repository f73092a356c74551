package com.taobao.tphome.tphome_decoration;

import com.alibaba.fastjson.JSONArray;
import com.taobao.tphome.common.citypicker.model.TPHCityModel;

/**
 * The decoration services page as its presenter sees it.
 */
public interface TPHDecorationServiceView {

    void showData(JSONArray data);

    void showFeeds(TPHCityModel city);

    void showChangeCityTips();
}
