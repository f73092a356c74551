package com.taobao.message.ui.biz.videochat.custom;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.kit.callback.CallBack2;

/**
 * What the call module asks the app (VideoChatCustomOperationImpl): its switches, its foreground state and app key,
 * notifications, runtime permissions, and taps on item links.
 */
public interface VideoChatCustomOperation {

    int getEnvironment();

    boolean disableDefaultVideo();

    boolean supportAccs();

    boolean useQuickReplyView();

    boolean enableCustomRecevicing();

    boolean supportBeauty();

    int getVideoResolution();

    boolean enableVideoWindowModel();

    void setChatNick(String nick);

    boolean isForeground();

    String getAppKey();

    boolean enableCustomNotification();

    void showCustomNotification(int callType, Intent intent, String title, String ticker);

    void requestCustomPermission(Context context, String[] permission, String settingTip, CallBack2 callBack2);

    boolean clickTaobaoItemUrl(String text);

    int getAppIconResId();
}
