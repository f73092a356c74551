package com.taobao.tphome.common.userinfo;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.common.userinfo.bean.TPHHouseInfoVO;

import app.support.DecorationBusiness;
import app.support.DecorationInfoConverter;
import app.support.DecorationInfoUpdater;

/**
 * Holds the user's decoration info (house, stage, city). init fetches it from the server (the
 * answer's "data", as the decoration info page reads it); until an answer arrives, or when the
 * fetch fails, an empty info is kept.
 */
public class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private TPHDecorationInfo decorationInfo = new TPHDecorationInfo();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        DecorationBusiness.fetchDecorationInfo(new ResultListener() {
            @Override
            public void onResultSuccess(BaseMtopRequest requestDo, String data, boolean isCache) {
                try {
                    TPHDecorationInfo info = JSON.parseObject(JSON.parseObject(data).getJSONObject("data").toJSONString(), TPHDecorationInfo.class);
                    if (info != null) {
                        decorationInfo = info;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest requestDo, String error, boolean isCache) {
            }
        });
    }

    /**
     * Takes the house info a page sends; with saveToServer the whole decoration info is stored on
     * the server too.
     */
    public void updateHouseInfo(boolean saveToServer, TPHHouseInfoVO houseInfoVO) {
        if (houseInfoVO == null) {
            return;
        }
        DecorationInfoConverter.applyHouseInfo(decorationInfo, houseInfoVO);
        if (houseInfoVO.cityCode != null) {
            decorationInfo.houseInfo.geographic.gbCityCode = houseInfoVO.cityCode;
        }
        if (houseInfoVO.cityName != null) {
            decorationInfo.houseInfo.geographic.cityName = houseInfoVO.cityName;
        }
        if (saveToServer) {
            new DecorationInfoUpdater(new ResultListener() {
                @Override
                public void onResultSuccess(BaseMtopRequest requestDo, String data, boolean isCache) {
                }

                @Override
                public void onResultFailure(BaseMtopRequest requestDo, String error, boolean isCache) {
                }
            }, "userinfo").submit(JSON.toJSONString(DecorationInfoConverter.toStoreVO(decorationInfo)));
        }
    }

    /**
     * Keeps the city chosen in the greet flow and stores it on the server with the channel source
     * and the demand type (0 when none was chosen).
     */
    public void saveGeographicInfo(TPHDecorationInfo.GeographicVO geographic, String source, int demandType) {
        if (geographic == null) {
            return;
        }
        decorationInfo.houseInfo.geographic = geographic;
        JSONObject store = JSON.parseObject(JSON.toJSONString(DecorationInfoConverter.toStoreVO(decorationInfo)));
        store.put("source", source);
        store.put("demandType", demandType);
        new DecorationInfoUpdater(new ResultListener() {
            @Override
            public void onResultSuccess(BaseMtopRequest requestDo, String data, boolean isCache) {
            }

            @Override
            public void onResultFailure(BaseMtopRequest requestDo, String error, boolean isCache) {
            }
        }, "userinfo").submit(store.toJSONString());
    }

    public TPHDecorationInfo getDecorationInfo() {
        return decorationInfo;
    }

    public void setDecorationInfo(TPHDecorationInfo decorationInfo) {
        if (decorationInfo != null) {
            this.decorationInfo = decorationInfo;
        }
    }

    /**
     * The user's city: the house's city when the decoration info holds one, else the last city
     * kept in "ihomeHP"; both codes are empty when neither is known.
     */
    public CityInfo getCityInfo() {
        CityInfo cityInfo = new CityInfo();
        if (decorationInfo.hasCityInfo()) {
            cityInfo.cityCode = String.valueOf(decorationInfo.getGbCityCode());
        } else {
            cityInfo.cityCode = com.taobao.homeai.foundation.utils.SharedPreferencesUtils.getString("ihomeHP", "cityCode", "");
        }
        cityInfo.amapCityCode = cityInfo.cityCode;
        return cityInfo;
    }

    /** The house's city, or null while the user has chosen none. */
    public TPHDecorationInfo.GeographicVO getGeographicVO() {
        return decorationInfo.hasCityInfo() ? decorationInfo.houseInfo.geographic : null;
    }

    /** The house's type; 0 while unknown. */
    public int getHomeType() {
        return decorationInfo.houseInfo.type == null ? 0 : decorationInfo.houseInfo.type;
    }

    /** The channel the app was installed from (the TTID's channel part). */
    public String getInstallSource() {
        String ttid = com.taobao.tao.util.TaoHelper.getTTID();
        return ttid == null ? null : ttid.split("@")[0];
    }

    /** The device's last fix, or null when none is known. */
    public com.taobao.location.common.TBLocationDTO getLocation() {
        return com.taobao.location.client.TBLocationClient.getLastLocation();
    }

    public static class CityInfo {
        public String cityCode;
        public String amapCityCode;
    }
}
