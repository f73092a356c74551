/*
 * Asks a backend, through an mtop request, whether the current install should be redirected for a
 * channel type, then acts on the reply asynchronously. requestRecovery builds and sends the
 * request, and its anonymous listener reads the response's data object. If the reply is not marked
 * failed, the listener shows a poplayer when one is given and otherwise navigates to a URL. Both
 * actions send a tracking event with id 19999, and both use the application context from
 * AppContextProvider rather than the caller's.
 */
package com.taobao.tphome.growth.ocpx;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tphome.growth.utils.MtopTaobaoTphomeCatteryChannelRecoveryRequest;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import app.support.AppContextProvider;

public class ChannelRecovery {

    /**
     * When non-null, every method in this class forwards its arguments to this field and returns
     * without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TYPE_LAUNCH_APP = "LaunchApp";
    public static final String TYPE_FIRST_ACTIVE = "FirstAcitive";

    /**
     * Returns before any response arrives; the result is handled only in the listener callbacks
     * once execute sends the request.
     */
    public void requestRecovery(final Context context, String fromType, final String type) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, context, fromType, type});
            return;
        }
        MtopTaobaoTphomeCatteryChannelRecoveryRequest request = new MtopTaobaoTphomeCatteryChannelRecoveryRequest();
        request.setType(type);
        // A null or empty fromType leaves the request's extra unset rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(fromType)) {
            request.setExtra(fromType);
        }
        TLog.loge("UserGroup","requestRecovery request: " + request.getType());

        IRemoteBaseListener listener = new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outData, Object o) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, outData, o});
                    return;
                }

                TLog.loge("UserGroup","MtopTaobaoTphomeCatteryChannelRecoveryRequest success " + mtopResponse.toString());
                try {
                    // A response without a "data" object is ignored, so no redirect happens.
                    if (mtopResponse != null && mtopResponse.getDataJsonObject() != null && mtopResponse.getDataJsonObject().getJSONObject("data") != null) {
                        // A missing "res" defaults to "true", so only an explicit "false" in any
                        // letter case blocks the redirect; "FALSE" blocks it, while an absent key
                        // or "yes" lets it proceed.
                        String isSuccess = mtopResponse.getDataJsonObject().getJSONObject("data").optString("res", "true");
                        String poplayerUrl = "";
                        String navUrl = "";
                        if (!"false".equalsIgnoreCase(isSuccess)) {
                            // Each key is read only if present, so a missing navUrl or poplayerUrl
                            // keeps its empty default and fails the isEmpty checks below.
                            if (mtopResponse.getDataJsonObject().getJSONObject("data").has("navUrl")) {
                                navUrl = mtopResponse.getDataJsonObject().getJSONObject("data").getString("navUrl");
                            }
                            if (mtopResponse.getDataJsonObject().getJSONObject("data").has("poplayerUrl")) {
                                poplayerUrl = mtopResponse.getDataJsonObject().getJSONObject("data").getString("poplayerUrl");
                            }

                            //优先弹出poplayer，poplayer无效，打开链接
                            if (!TextUtils.isEmpty(poplayerUrl)) {
                                // A null map makes showPopLayer create its own parameter map;
                                // navUrl is not opened at all in this branch.
                                showPopLayer(poplayerUrl, null);
                            } else if (!TextUtils.isEmpty(navUrl)) {
                                gotoUrl(navUrl, null);
                            }
                        }
                    }
                } catch (Throwable ex) {
                    // Any JSON access error inside the handler is caught here and only printed, so
                    // a malformed reply leads to no action.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                TLog.loge("UserGroup","MtopTaobaoTphomeCatteryChannelRecoveryRequest onError " + mtopResponse.toString());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if ($ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                TLog.loge("UserGroup","MtopTaobaoTphomeCatteryChannelRecoveryRequest onSystemError " + mtopResponse.toString());
            }
        };
        // Sends the request; the outcome arrives through onSuccess, onError or onSystemError on
        // the listener above.
        RequestFactory.create(request, listener).execute();
    }

    /**
     * Sends the URL as the "event" extra of a PopLayer POP broadcast, then tracks it under
     * "popUrl".
     */
    private void showPopLayer(String ev, Map<String, String> arg) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, ev, arg});
            return;
        }
        // An empty or null URL does nothing, including no tracking.
        if (!TextUtils.isEmpty(ev)) {
            Context context = AppContextProvider.getContext();
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
            intent.putExtra("event", ev);
            // LocalBroadcastManager only reaches receivers registered in this same process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            Map<String, String> param = arg;
            // A caller-supplied map is changed in place by the put below; only a null map is
            // replaced with a new one.
            if (null == param) {
                param = new HashMap<String, String>();
            }
            param.put("popUrl", ev);
            TLog.loge("UserGroup","showPopLayer: " + ev);
            EventTrackUtils.trackEventWithId("UserGroup", 19999, "ChannelReport_Open_PopLayer", null, null, param);
        }
    }

    /**
     * Tracks the URL under "url" first, then navigates to it, so the event is recorded even if
     * navigation fails.
     */
    private void gotoUrl(String targetUrl, Map<String, String> arg) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, targetUrl, arg});
            return;
        }
        if (!TextUtils.isEmpty(targetUrl)) {
            Map<String, String> param = arg;
            if (null == param) {
                param = new HashMap<String, String>();
            }
            param.put("url", targetUrl);
            TLog.loge("UserGroup","gotoUrl: " + targetUrl);
            EventTrackUtils.trackEventWithId("UserGroup", 19999, "ChannelReport_Open_Url", null, null, param);
            Context context = AppContextProvider.getContext();
            Nav.from(context).toUri(targetUrl);
        }
    }
}
