/*
 * Singleton that supplies the share library's host-side services: app environment, channel
 * configuration, login and Weex SDK. getFriendsProvider returns null. Creating the single instance
 * also registers two global hooks: a top-activity provider for CopyManager that asks IHomeAppEnv,
 * and BackFlowEngine as the back-flow engine of the shared ShareBizAdapter. Every getter except
 * getFriendsProvider returns another class's getInstance(), so repeated calls give the same
 * objects.
 */
package com.taobao.tphome.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.share.copy.CopyManager;
import com.taobao.share.multiapp.IShareBiz;
import com.taobao.share.multiapp.ShareBizAdapter;

import app.support.BackFlowEngine;
import app.support.IShareAppEnv;
import app.support.IShareChannel;
import app.support.IShareFriendsProvider;
import app.support.IShareLogin;
import app.support.IShareWeexSdk;
import app.support.ShareLoginImpl;
import app.support.ShareWeexSdkImpl;

public class TPHShareBizAdapter implements IShareBiz {

    public transient static volatile IpChange $ipChange;
    /**
     * INSTANCE, together with the constructor's registrations, is created the first time
     * getInstance reads it, and class initialisation makes sure only one instance is built even
     * across threads.
     */
    public static class InstanceHolder {
        public transient static volatile IpChange $ipChange;
        public final static TPHShareBizAdapter INSTANCE = new TPHShareBizAdapter();
    }

    public static TPHShareBizAdapter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TPHShareBizAdapter) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/tphome/share/TPHShareBizAdapter;", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the holder is the only way to get an instance and the registrations below run
     * once.
     */
    private TPHShareBizAdapter() {
        // The provider asks IHomeAppEnv on every call instead of capturing an activity here, so
        // CopyManager gets the value current at the time it asks.
        CopyManager.getInstance().setActivityProvider(new CopyManager.TopActivityProvider() {
            public transient static volatile IpChange $ipChange;
            @Override
            public Activity getTopActivity() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    return (Activity) ipChange.ipc$dispatch("a.()Landroid/app/Activity;", new Object[]{this});
                }
                return IHomeAppEnv.getInstance().getTopActivity();
            }
        });
        // Registers BackFlowEngine with the ShareBizAdapter singleton.
        ShareBizAdapter.getInstance().setBackFlowEngine(BackFlowEngine.getInstance());
    }


    @Override
    public IShareAppEnv getAppEnv() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IShareAppEnv) ipChange.ipc$dispatch("getAppEnv.()Ltb/dsc;", new Object[]{this});
        }
        return IHomeAppEnv.getInstance();
    }

    @Override
    public IShareChannel getShareChannel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IShareChannel) ipChange.ipc$dispatch("getShareChannel.()Ltb/dsf;", new Object[]{this});
        }
        // ShareConfig serves as the IShareChannel implementation.
        return ShareConfig.getInstance();
    }

    @Override
    public IShareLogin getLogin() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IShareLogin) ipChange.ipc$dispatch("getLogin.()Ltb/dse;", new Object[]{this});
        }
        return ShareLoginImpl.getInstance();
    }

    @Override
    public IShareWeexSdk getShareWeexSdk() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IShareWeexSdk) ipChange.ipc$dispatch("getShareWeexSdk.()Ltb/dsh;", new Object[]{this});
        }
        return ShareWeexSdkImpl.getInstance();
    }

    @Override
    public IShareFriendsProvider getFriendsProvider() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (IShareFriendsProvider) ipChange.ipc$dispatch("getFriendsProvider.()Ltb/dsd;", new Object[]{this});
            }
            // No friends provider is supplied; callers get null.
            return null;
    }
}
