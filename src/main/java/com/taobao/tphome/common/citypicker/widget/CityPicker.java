/*
 * Fetches the pilot city list from the server and lets the user choose one from a list dialog over
 * the fragment's activity. A caller chains with, then optionally bizType and listener, then show.
 * show sends the request, its answer is parsed into city models, and showCities builds the dialog
 * whose tap hands the chosen city to the listener. No dialog appears when the request fails, the
 * list is empty or the activity is gone.
 */
package com.taobao.tphome.common.citypicker.widget;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.tphome.common.citypicker.model.TPHCityModel;
import com.taobao.tphome.common.citypicker.model.TPHCityPickerBizType;

import java.util.ArrayList;
import java.util.List;

import app.support.PilotCityListApi;
import tb.OnCityPickedListener;

/**
 * Lets the user pick one of the cities the service is offered in (the pilot cities) from a list
 * dialog over the fragment's page.
 */
public class CityPicker {

    private final Fragment fragment;
    /**
     * Stays NORMAL when bizType is never called.
     */
    private TPHCityPickerBizType bizType = TPHCityPickerBizType.NORMAL;
    private OnCityPickedListener listener;

    private CityPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static CityPicker with(Fragment fragment) {
        return new CityPicker(fragment);
    }

    public CityPicker bizType(TPHCityPickerBizType bizType) {
        this.bizType = bizType;
        return this;
    }

    public CityPicker listener(OnCityPickedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new PilotCityListApi(new ResultListener() {
            @Override
            public void onResult(BaseMtopRequest request, String result, boolean fromCache) {
                // The cities sit in the answer's "data" array, each with "gbCityCode" and "name";
                // a missing answer or array leaves the list empty, which showCities then drops.
                JSONObject json = JSON.parseObject(result);
                JSONArray data = json == null ? null : json.getJSONArray("data");
                List<TPHCityModel> cities = new ArrayList<>();
                for (int i = 0; data != null && i < data.size(); i++) {
                    JSONObject city = data.getJSONObject(i);
                    cities.add(new TPHCityModel(city.getString("gbCityCode"), city.getString("name")));
                }
                showCities(cities);
            }

            @Override
            public void onFailure(BaseMtopRequest request, String result, boolean fromCache) {
            }
        }).requestPilotCityList();
    }

    private void showCities(final List<TPHCityModel> cities) {
        // The answer arrives asynchronously, so by now the fragment may have left its activity or
        // the activity may be closing; no dialog is built then.
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing() || cities.isEmpty()) {
            return;
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle("选择城市")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which indexes names, filled in the same order as cities, so it picks
                            // the tapped city; the listener field is read at tap time, not when
                            // show was called.
                            listener.onCityPicked(which, cities.get(which));
                        }
                    }
                })
                .show();
    }
}
