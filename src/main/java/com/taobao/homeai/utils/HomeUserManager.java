/*
 * Keeps one process-wide manager that asks the server for the signed-in user's profile and the
 * user's city. Both requests are MtopTPHTacRequest calls built by RequestFactory, each sending
 * msCodes "2020090901" with a serviceCode parameter. Each reply is read from the nested path
 * "2020090901", then "data", then "data" of the response JSON. A profile reply updates
 * LoginHelper, the designer and verified flags and the new-user preferences, then broadcasts
 * LoginHelper.getUserInfoSuccessAction. A city reply is handed to the listener and saved under the
 * "ihomeHP" preferences, and results reach callers through the listener interfaces declared here.
 */
package com.taobao.homeai.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.util.f;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.TacRequest.MtopTPHTacRequest;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.HomeLocationManager;
import app.support.LocationInfo;

public class HomeUserManager {
    /**
     * Created lazily by getInstance on first use and kept for the life of the process.
     */
    private static HomeUserManager instance;

    // Set once the user's profile has been fetched in this process.
    private boolean verified = false;

    // Whether the fetched profile marks the user a designer (its isDesigner field).
    private boolean designer = false;

    private HomeUserManager() {

    }

    public static HomeUserManager getInstance() {
        if (instance == null) {
            instance = new HomeUserManager();
        }
        return instance;
    }

    public interface UserInfoListener {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * Does nothing when LoginHelper reports no valid session, so in that case the listener is
     * never called.
     */
    public void fetchUserInfo(final UserInfoListener listener) {
        if (LoginHelper.getInstance().isSessionValid()) {
            requestUserInfo(listener);
        }
    }

    /**
     * Whether the user's identity (the profile fetched from the server) has been verified in this
     * process.
     */
    public boolean checkHasVerify() {
        return verified;
    }

    public boolean isDesigner() {
        return designer;
    }

    /**
     * Fetches the user's profile even without a valid session; the listener hears the result.
     */
    public void fouceVerify(IdentityVerify.VerifyListener listener) {
        // Skips the session check that fetchUserInfo makes; the VerifyListener passed here is
        // handed on as a UserInfoListener.
        requestUserInfo(listener);
    }

    private void requestUserInfo(final UserInfoListener listener) {
        final MtopTPHTacRequest request = new MtopTPHTacRequest();
        // The same code is the key under which onSuccess reads the reply data.
        request.msCodes = "2020090901";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("serviceCode", "tpUserInfo");
        request.paramMap = paramMap;
        RequestFactory.create(request, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                f.a("iHomeIdentityVerify", "onSystemError");
                if (listener != null) {
                    // Passes the MTOP return code on as the error message.
                    listener.onError(mtopResponse.getRetCode());
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    // With org.json, getJSONObject throws JSONException when a key is missing, so
                    // a missing level lands in the catch below; a null response or null data
                    // object skips everything, and the listener is not called.
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("2020090901") != null
                            && mtopResponse.getDataJsonObject().getJSONObject("2020090901").getJSONObject("data") != null &&
                            mtopResponse.getDataJsonObject().getJSONObject("2020090901").getJSONObject("data").getJSONObject("data") != null) {
                        JSONObject data = mtopResponse.getDataJsonObject().getJSONObject("2020090901").getJSONObject("data").getJSONObject("data");
                        // getString throws when displayNick, nick or avatar is absent; fields
                        // already written stay set, and verified stays false.
                        LoginHelper.getInstance().setNick(data.getString("displayNick"));
                        LoginHelper.getInstance().setCachedAccount(data.getString("nick"));
                        LoginHelper.getInstance().setCachedAlias(data.getString("avatar"));
                        // optBoolean yields false when isDesigner is missing or is not a boolean.
                        designer = data.optBoolean("isDesigner");

                        // A new user sets both new-user keys to 1; otherwise only
                        // TPHOME_SP_KEY_IS_NEW_USER is reset to 0, and the message key keeps its
                        // earlier value.
                        if (data.has("newUser") && data.getBoolean("newUser")) {
                            SharedPreferencesUtils.putInt("tphome_config", "TPHOME_SP_KEY_IS_NEW_USER", 1);
                            SharedPreferencesUtils.putInt("tphome_config", "TPHOME_SP_KEY_MESSAGE_IS_NEW_USER", 1);

                        } else {
                            SharedPreferencesUtils.putInt("tphome_config", "TPHOME_SP_KEY_IS_NEW_USER", 0);
                        }

                        // Sent after LoginHelper and the preferences are updated, so receivers can
                        // read the new profile values.
                        LocalBroadcastManager.getInstance(Globals.getApplication()).sendBroadcast(new Intent(LoginHelper.getUserInfoSuccessAction));
                        verified = true;
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        // A parse failure reports an empty message, unlike the network callbacks,
                        // which pass the return code.
                        listener.onError("");
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                f.a("iHomeIdentityVerify", "onError");
                if (listener != null) {
                    listener.onError(mtopResponse.getRetCode());
                }
            }
        }).startRequest();
    }

    public interface CityListener {
        void onSuccess(HashMap<String, Object> cityMap);

        void onError(String errorMsg);
    }

    /**
     * Sends the coordinates and city code from info, or from HomeLocationManager's current
     * location when info is null; tag is passed to RequestFactory.create along with the callback.
     */
    public void loadHotCity(final CityListener listener, int tag, LocationInfo info) {
        final MtopTPHTacRequest request = new MtopTPHTacRequest();
        request.msCodes = "2020090901";
        HashMap<String, String> paramMap = new HashMap<>();

        LocationInfo locationInfo = info;
        if (info == null) {
            locationInfo = HomeLocationManager.getInstance(AppContext2.getApplication()).getLocationInfo();
        }
        // With no location at all, lng, lat and cityCode are each sent as an empty string;
        // otherwise the numbers are sent as their String.valueOf text, e.g. a longitude of 120.1
        // as "120.1".
        String lng = locationInfo != null ? String.valueOf(locationInfo.longitude) : "";
        String lat = locationInfo != null ? String.valueOf(locationInfo.latitude) : "";
        String cityCode = locationInfo != null ? String.valueOf(locationInfo.cityCode) : "";
        paramMap.put("serviceCode", "lbsUserCityPosition");
        paramMap.put("lng", lng);
        paramMap.put("lat", lat);
        paramMap.put("cityCode", cityCode);
        request.paramMap = paramMap;
        RequestFactory.create(request, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (listener != null) {
                    listener.onError(mtopResponse.getRetCode());
                }
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("2020090901") != null
                            && mtopResponse.getDataJsonObject().getJSONObject("2020090901").getJSONObject("data") != null &&
                            mtopResponse.getDataJsonObject().getJSONObject("2020090901").getJSONObject("data").getJSONObject("data") != null) {
                        JSONObject data = mtopResponse.getDataJsonObject().getJSONObject("2020090901").getJSONObject("data").getJSONObject("data");
                        // cityVo and its hot, code and name fields are required; a missing one
                        // throws, is reported through onError with the return code, and nothing is
                        // saved.
                        JSONObject cityVo = data.getJSONObject("cityVo");

                        boolean hotCity = cityVo.getBoolean("hot");
                        String cityCode = cityVo.getString("code");
                        String cityName = cityVo.getString("name");
                        if (listener != null) {
                            // The keys hotCity (a Boolean), cityCode and cityName mirror the
                            // preference keys written below.
                            HashMap<String, Object> responseMap = new HashMap<>();
                            responseMap.put("hotCity", hotCity);
                            responseMap.put("cityCode", cityCode);
                            responseMap.put("cityName", cityName);
                            listener.onSuccess(responseMap);
                        }
                        // The listener is told first and the values are persisted afterwards, so
                        // the preferences are written even when no listener was given.
                        SharedPreferencesUtils.putBoolean("ihomeHP", "hotCity", hotCity);
                        SharedPreferencesUtils.putString("ihomeHP", "cityCode", cityCode);
                        SharedPreferencesUtils.putString("ihomeHP", "cityName", cityName);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onError(mtopResponse.getRetCode());
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (listener != null) {
                    listener.onError(mtopResponse.getRetCode());
                }
            }
        }, null, tag).startRequest();
    }

    public void reloadHotCity() {
        // With no listener and tag -1, the only visible effect is refreshing the saved "ihomeHP"
        // city values from the current location.
        loadHotCity(null, -1, null);
    }
}
