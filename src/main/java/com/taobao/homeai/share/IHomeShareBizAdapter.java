/*
 * Connects the share module to this app's implementations. Constructing the adapter registers a
 * top-activity provider with `DescWeexController`. It also installs a new `IHomeShareEngine` and
 * the `ShareBackFlowEngine` singleton on `ShareBizAdapter`. After that, the getters return this
 * app's singletons for environment, channel, login and Weex SDK, and null for the friends
 * provider. Each construction repeats these registrations with a fresh engine.
 */
package com.taobao.homeai.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.share.copy.DescWeexController;
import com.taobao.share.multiapp.IShareBiz;
import com.taobao.share.multiapp.ShareBizAdapter;

import app.support.IHomeShareChannel;
import app.support.IHomeShareLogin;
import app.support.IHomeShareWeexSdk;
import app.support.ShareAppEnv;
import app.support.ShareFriendsProvider;
import app.support.ShareLogin;
import app.support.ShareChannel;
import app.support.ShareWeexSdk;
import app.support.ShareBackFlowEngine;

public class IHomeShareBizAdapter implements IShareBiz {
    public static transient volatile/* synthetic */ IpChange $ipChange;

    public IHomeShareBizAdapter() {
        // The provider asks `getAppEnv` on every call rather than caching it, so it always
        // reflects the environment currently returned, including a dispatched one.
        DescWeexController.getInstance().setTopActivityProvider(new DescWeexController.TopActivityProvider() {
            public transient volatile/* synthetic */ IpChange $ipChange;

            @Override
            public Activity getTopActivity() {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return (Activity)$ipChange.ipc$dispatch("a.()Landroid/app/Activity;", new Object[]{this});
                }
                // `getAppEnv` is called twice. A null environment makes the provider return null
                // instead of throwing.
                if (IHomeShareBizAdapter.this.getAppEnv() == null) {
                    return null;
                }
                return IHomeShareBizAdapter.this.getAppEnv().getTopActivity();
            }
        });
        // Each adapter instance creates its own engine, whose constructor runs its `init` step.
        ShareBizAdapter.getInstance().setShareEngine(new IHomeShareEngine());
        ShareBizAdapter.getInstance().setBackFlowEngine(ShareBackFlowEngine.getInstance());
    }

    @Override
    public ShareAppEnv getAppEnv() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareAppEnv)$ipChange.ipc$dispatch("getAppEnv.()Ltb/dsc;", new Object[]{this});
        }
        return IHomeAppEnv.getInstance();
    }

    @Override
    public ShareChannel getShareChannel() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareChannel)$ipChange.ipc$dispatch("getShareChannel.()Ltb/dsf;", new Object[]{this});
        }
        return IHomeShareChannel.getInstance();
    }

    @Override
    public ShareLogin getLogin() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareLogin)$ipChange.ipc$dispatch("getLogin.()Ltb/dse;", new Object[]{this});
        }
        return IHomeShareLogin.getInstance();
    }

    @Override
    public ShareWeexSdk getShareWeexSdk() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareWeexSdk)$ipChange.ipc$dispatch("getShareWeexSdk.()Ltb/dsh;", new Object[]{this});
        }
        return IHomeShareWeexSdk.getInstance();
    }

    @Override
    public ShareFriendsProvider getFriendsProvider() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareFriendsProvider)$ipChange.ipc$dispatch("getFriendsProvider.()Ltb/dsd;", new Object[]{this});
        }
        // No friends provider is supplied; callers receive null.
        return null;
    }
}
