package com.alibaba.triver.ebiz.utils;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ebiz.model.DeliverAddrInfo;
import com.alibaba.triver.ebiz.request.QueryNearbyDeliverAddrParams;
import com.alibaba.triver.ebiz.request.QueryNearbyDeliverAddrRequest;

import java.io.Serializable;

import app.support.NetworkCallback;

/**
 * Finds the delivery address of the user nearest a place and tells the one callback set; the address chooser
 * releases it when it closes.
 */
public class DeliverAddrProvider {

    /** The address handed back to the mini-app that asked for one. */
    public static class ArriveAddressInfo implements Serializable {
        public String id;
        public String name;
        public String mobile;
        public String address;
        public String city;
        public double longitude;
        public double latitude;
    }

    public interface ArriveAddressCallback {
        void onResult(ArriveAddressInfo addressInfo, String retCode, String retMsg);
    }

    private static DeliverAddrProvider instance;
    private ArriveAddressCallback callback;

    public static synchronized DeliverAddrProvider getInstance() {
        if (instance == null) {
            instance = new DeliverAddrProvider();
        }
        return instance;
    }

    public void setCallback(ArriveAddressCallback callback) {
        this.callback = callback;
    }

    public void release() {
        callback = null;
    }

    /** Asks for the address of the user nearest the point; the callback gets it, or the error's code and message. */
    public void requestArriveAddress(String appId, Bundle startParams, final double longitude, final double latitude,
                                     String addressId, String sourcePage) {
        QueryNearbyDeliverAddrParams params = new QueryNearbyDeliverAddrParams(appId, startParams);
        params.longitude = longitude;
        params.latitude = latitude;
        params.addressId = addressId;
        params.from = sourcePage;
        new QueryNearbyDeliverAddrRequest(params, new NetworkCallback<DeliverAddrInfo, JSONObject>() {
            @Override
            public void onSuccess(DeliverAddrInfo data) {
                ArriveAddressInfo info = AddressUtils.fromDeliverAddrInfo(data);
                if (info != null) {
                    info.longitude = longitude;
                    info.latitude = latitude;
                }
                notifyResult(info, "SUCCESS", "");
            }

            @Override
            public void onFailure(String retCode, String retMsg, JSONObject data) {
                notifyResult(null, retCode == null ? "" : retCode, retMsg == null ? "" : retMsg);
            }
        }).execute();
    }

    private void notifyResult(ArriveAddressInfo info, String retCode, String retMsg) {
        if (callback != null) {
            callback.onResult(info, retCode, retMsg);
        }
    }
}
