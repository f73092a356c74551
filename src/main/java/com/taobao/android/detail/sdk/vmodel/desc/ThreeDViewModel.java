/*
 * Holds the url of a 3D file and decides whether it may be shown. isInvalid requires four things,
 * checked in this order: a non-empty url, Detail.isPrepared returning true, a device model absent
 * from a blacklist supplied by config, and a Wi-Fi connection. The checks stop at the first
 * failure, so the config and network lookups are skipped when an earlier check already fails.
 */
package com.taobao.android.detail.sdk.vmodel.desc;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.utils.NetworkUtils;
import com.taobao.t3d.detail.Detail;

import app.support.AdapterRegistry;
import app.support.DeviceInfo2;

public class ThreeDViewModel extends BaseViewModel {
    //3D的url
    public String threeDFileUrl;

    public ThreeDViewModel(ComponentModel componentModel) {
        super(componentModel);
    }

    @Override
    public void applyJson(JSONObject json) {
        threeDFileUrl = json.getString("threeDFileUrl");
        if (!TextUtils.isEmpty(threeDFileUrl)) {
            if (!threeDFileUrl.startsWith("http") && !threeDFileUrl.startsWith("//"))
            {
                threeDFileUrl = "https://" + threeDFileUrl;
            }
        }
    }

    @Override
    public boolean isInvalid() {
        if (TextUtils.isEmpty(threeDFileUrl) || !Detail.isPrepared() || isBlockedModel() || !isWifiConnected()) {
            return true;
        }
        return false;
    }

    /**
     * 黑名单过滤
     * @return 为true，则表示3d不能展现
     */
    private boolean isBlockedModel() {
        // The config value is a |-separated list of device models. The empty default means no
        // model is blocked.
        String blackModel = AdapterRegistry.getSecondaryAdapter().getConfig(
                "android_detail",
                "t3d_view_black_phone_model", "");

        if (!TextUtils.isEmpty(blackModel)) {
            String[] bModels = blackModel.split("\\|");
            String curModel = null;
            if (Build.MODEL == null) {
                curModel = null;
            } else {
                // Spaces are stripped from the device model before a case-insensitive compare,
                // while list entries are compared as written. For example, model "AB 12" matches
                // the entry "ab12" but not "AB 12".
                curModel = Build.MODEL.replaceAll(" ","");
            }
            if (!TextUtils.isEmpty(curModel)) {
                for (String model:bModels) {
                    if (curModel.equalsIgnoreCase(model)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 对wifi进行检测
     */
    private boolean isWifiConnected() {
        // Any connection type other than Wi-Fi, including no connection, counts as not connected.
        if (NetworkUtils.ConnectType.CONNECT_TYPE_WIFI == NetworkUtils.getConnectType(DeviceInfo2.getContext().getApplicationContext())) {
            return true;
        }
        return false;
    }

    @Override
    public int getViewModelType() {
        return 35033;
    }
}
