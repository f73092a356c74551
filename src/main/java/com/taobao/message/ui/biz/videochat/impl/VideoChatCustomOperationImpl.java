/*
 * Answers the video chat module's configuration questions for this app: most methods return fixed
 * values, while a few defer to Env for app state and the appkey, to PermissionRequest for runtime
 * permissions, and to Nav for opening links.
 */
package com.taobao.message.ui.biz.videochat.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.taobao.android.nav.Nav;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.util.Env;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomOperation;
import com.taobao.runtimepermission.PermissionRequest;

/**
 * @Description: 视频聊天aar自定义操作
 */
public class VideoChatCustomOperationImpl implements VideoChatCustomOperation {

    @Override
    public int getEnvironment() {
        return 0;
    }

    @Override
    public boolean disableDefaultVideo() {
        return false;
    }

    @Override
    public boolean supportAccs() {
        return true;
    }

    //小窗口模式
    @Override
    public boolean useQuickReplyView() {
        // True selects the in-app banner flow rather than a full-screen incoming call.
        return true;
    }

    @Override
    public boolean enableCustomRecevicing() {
        return true;
    }

    @Override
    public boolean supportBeauty() {
        return false;
    }

    @Override
    public int getVideoResolution() {
        return -1;
    }

    /**
     * Turned off for one device model and for SDK 16 (Android 4.1) and below; every other device
     * gets true.
     */
    @Override
    public boolean enableVideoWindowModel() {
        if (Build.MODEL.equals("OPPO R9s") || Build.VERSION.SDK_INT <= 16) {
            return false;
        }
        return true;
    }

    @Override
    public void setChatNick(String nick) {
    }

    @Override
    public boolean isForeground() {
        // Foreground is simply the inverse of Env's background flag.
        Boolean appBackground = Env.isAppBackground();
        return !appBackground;
    }

    @Override
    public String getAppKey() {
        // The appkey is looked up under the "im_bc" key.
        return Env.getAppKey("im_bc");
    }

    @Override
    public boolean enableCustomNotification() {
        return false;
    }

    @Override
    public void showCustomNotification(int callType, Intent intent, String title, String ticker) {
    }

    /**
     * Adapts the permission request to CallBack2: the first Runnable reports onSuccess, the second
     * reports onError(0, null), and a null callback is skipped in both.
     */
    @Override
    public void requestCustomPermission(Context context, String[] permission, String settingTip, final CallBack2 callBack2) {
        PermissionRequest.a(context, permission).a(settingTip).a(new Runnable() {
            public void run() {
                if(callBack2 != null){
                    callBack2.onSuccess();
                }
            }
        }).b(new Runnable() {
            @Override
            public void run() {
                if(callBack2 != null){
                    callBack2.onError(0,null);
                }
            }
        }).b();
    }

    @Override
    public boolean clickTaobaoItemUrl(String text) {
        // The text is opened as a URI from the application context, and the method reports true
        // whatever the navigation does.
        Nav.from(Env.getApplication()).toUri(text);
        return true;
    }


    @Override
    public int getAppIconResId() {
        return 0;
    }
}
