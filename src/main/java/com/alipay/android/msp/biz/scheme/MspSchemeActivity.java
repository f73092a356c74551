/*
 * Handles a merchantpay deep link by parsing the URI into an action type, a method and query
 * parameters, then handing the resulting event action to the payment context chosen by the synch
 * parameter. The activity finishes at once. onCreate calls distribute, which parses, schedules
 * dispatch through TaskHelper, and logs the raw URI into that context's statistics. For the
 * onEbankResult biz type it also subscribes to a plugin-loaded event, and onEvent dispatches the
 * same action again when the loaded bizId matches. The fields written during parsing are the state
 * shared with the scheduled task and the event callback.
 */
package com.alipay.android.msp.biz.scheme;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.framework.statisticsv2.model.StEvent;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.views.AbsActivity;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.eventbus.IEventSubscriber;
import com.alipay.mobile.beehive.eventbus.ThreadMode;

public class MspSchemeActivity extends AbsActivity implements IEventSubscriber {
    private static final String ALIPAY_BILL_APPID = "20000003";
    private static final String ALIPAY_SCHEME = "alipay";
    private static final String ALIPAY_SCHEME_WITH_HOST = "alipay://merchantpay";
    private static final String TAG = "MspSchemeActivity";

    /**
     * Built from the parsed type, method and params; used by both the scheduled dispatch and
     * onEvent.
     */
    private EventAction mEventAction;
    /**
     * Taken from the synch query value; -1 when it is absent or not an integer.
     */
    private int mBizId;
    private String mMethod;
    private String mParams;
    private String mSchemeBizType;
    private String mType;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
            try {
                distribute();
                // Skipped if distribute throws, in which case the exception is only logged.
                finish();
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
    }

    private void distribute() {
        String scheme = "";
        try {
            scheme = getIntent().getDataString();
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }
        LogUtil.record(1, TAG, "onScheme:" + scheme);
        if (isParseSchemeSuccess(scheme)) {
            this.mEventAction = new EventAction();
            this.mEventAction.setMspActionFromScheme(this.mType, this.mMethod, this.mParams);
            processEvent();
        }
        // Runs even when parsing fails, with the raw URI string as the logged action.
        submitActionLog(scheme);
    }

    private void submitActionLog(String action) {
        try {
            MspContext mspContextByBizId = MspContextManager.getInstance().getMspContextByBizId(this.mBizId);
            // Logs only when a bizId was parsed and a context still exists for it.
            if (!(this.mBizId == -1 || mspContextByBizId == null)) {
                StEvent stEvent = new StEvent();
                stEvent.onStatistic("currentView", "-");
                stEvent.onStatistic("actionType", "urlaction");
                stEvent.onStatistic("action", action);
                mspContextByBizId.getStatisticInfo().addEvent(stEvent);
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
        }
    }

    private boolean isParseSchemeSuccess(String scheme) {
        if (!TextUtils.equals(getIntent().getScheme(), "alipay")) {
            return false;
        }
        // Both the intent scheme and the full string prefix must match; a null or empty data
        // string fails here.
        if (TextUtils.isEmpty(scheme) || !scheme.startsWith("alipay://merchantpay"))
            return false;
        try {
            // skip "alipay://merchantpay/" to get "type/method"
            String[] mType_mMethod = scheme.substring("alipay://merchantpay".length() + 1, scheme.indexOf("?")).split("/");
            this.mType = mType_mMethod[0];
            this.mMethod = mType_mMethod[1];
            // Reset before the query loop so that a missing or bad synch value leaves -1.
            this.mBizId = -1;
            this.mSchemeBizType = "";
            JSONObject params = new JSONObject();
            for (String kv : scheme.substring(scheme.indexOf("?") + 1, scheme.length()).split("&")) {
                String[] pair = kv.split("=");
                if (pair.length >= 2) {
                    String k = pair[0];
                    // The value is everything after the first '=', so x=a=b yields key x and value
                    // a=b; parts with no value, such as x or x=, are dropped. Every kept pair,
                    // synch and schemeBizType included, also goes into the params JSON.
                    String v = kv.substring(k.length() + 1);
                    k = k.trim();
                    v = v.trim();
                    if (TextUtils.equals(k, "synch")) {
                        try {
                            this.mBizId = Integer.parseInt(v);
                        } catch (Throwable e) {
                            LogUtil.record(8, TAG, "bizId parse failed");
                        }
                    } else if (TextUtils.equals(k, "schemeBizType")) {
                        this.mSchemeBizType = v;
                    }
                    params.put(k, v);
                }
            }
            this.mParams = params.toJSONString();
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    private void processEvent() {
        TaskHelper.execute(new Runnable() {
            @Override
            public void run() {
                if (MspContextManager.getInstance().getMspContextByBizId(MspSchemeActivity.this.mBizId) != null) {
                    MspContext mspContextByBizId = MspContextManager.getInstance().getMspContextByBizId(MspSchemeActivity.this.mBizId);
                    if (mspContextByBizId != null) {
                        // Marks the action as locally raised before it is created in the context's
                        // action pipeline.
                        MspSchemeActivity.this.mEventAction.setFromLocalEvent(true);
                        ActionsCreator.get(mspContextByBizId).createEventAction(MspSchemeActivity.this.mEventAction);
                        if (TextUtils.equals(MspSchemeActivity.this.mSchemeBizType, "onEbankResult")) {
                            // Subscribes to the plugin-loaded event so that onEvent can dispatch
                            // the same action again once loading completes.
                            EventBusManager.getInstance().register(MspSchemeActivity.this, ThreadMode.CURRENT, "com.alipaysdk.broadcast.NOTIFY_PLUGIN_ONLOAD");
                        }
                    }
                } else if (TextUtils.equals(MspSchemeActivity.this.getPackageName(), "com.eg.android.AlipayGphone") && TextUtils.equals(MspSchemeActivity.this.mSchemeBizType, "onEbankResult")) {
                    PhoneCashierMspEngine.getMspJump().startWalletApp("20000003", null);
                }
            }
        });
    }


    @Override
    public void onEvent(String eventType, Object params) {
        LogUtil.record(15, TAG, "mNotifyPluginOnLoadReceiver onEvent:" + eventType);
        if (TextUtils.equals(eventType, "com.alipaysdk.broadcast.NOTIFY_PLUGIN_ONLOAD")) {
            // Unsubscribes before checking the id, so the handler runs at most once even when the
            // bizId does not match.
            EventBusManager.getInstance().unregister(this, "com.alipaysdk.broadcast.NOTIFY_PLUGIN_ONLOAD");
            // params is cast to Integer and compared with the parsed bizId; only a match
            // dispatches the stored action.
            if (this.mBizId == ((Integer) params).intValue()) {
                MspContext mspContextByBizId = MspContextManager.getInstance().getMspContextByBizId(this.mBizId);
                if (mspContextByBizId != null) {
                    this.mEventAction.setFromLocalEvent(true);
                    ActionsCreator.get(mspContextByBizId).createEventAction(this.mEventAction);
                    return;
                }
                return;
            }
            LogUtil.record(15, TAG, "mNotifyPluginOnLoadReceiver bizId not match!");
        }
    }
}
