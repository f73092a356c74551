/*
 * Exposes one JavaScript bridge action, updateDesigns, which turns a page's call into an
 * in-process local broadcast with action ACTION_MY_HOUSE_DESIGN_UPDATE so that native receivers
 * can react to changed designs. Any other action name is reported as not handled.
 */
package com.taobao.tphome.tphome_myhouse.utils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import app.support.AppContextHolder;

public class TPHDesignsInfoWVPlugin extends android.taobao.windvane.jsbridge.c {

    public static transient volatile IpChange $ipChange;
    /**
     * Action string of the broadcast; receivers must register for this exact value with
     * LocalBroadcastManager to get the update.
     */
    public static final String ACTION_MY_HOUSE_DESIGN_UPDATE = "action_my_house_design_update";
    private static final String METHOD_DESIGN_UPDATE = "updateDesigns";

    /**
     * 接口调用入口
     */
    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvcallbackcontext) {
        // When $ipChange holds an IpChange, the call goes to its ipc$dispatch with the method
        // signature and arguments, and none of the code below runs; the same pattern opens every
        // method in these files.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, wvcallbackcontext})).booleanValue();
        } else if (TextUtils.equals(action, METHOD_DESIGN_UPDATE)) {
            handleMyHouseDesignUpdate();
            return true;
        } else {
            return false;
        }
    }

    private void handleMyHouseDesignUpdate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMyHouseDesignUpdate.()V", new Object[]{this});
            return;
        }
        // The intent carries only the action, with no extras.
        Intent intent = new Intent(ACTION_MY_HOUSE_DESIGN_UPDATE);
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
    }

    /**
     * No super calls are routed here, so every name passed in ends in an InstantReloadException
     * naming s, its hash code and this class.
     */
    public static Object ipc$super(TPHDesignsInfoWVPlugin plugin, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/tphome_myhouse/utils/TPHDesignsInfoWVPlugin"));
    }
}
