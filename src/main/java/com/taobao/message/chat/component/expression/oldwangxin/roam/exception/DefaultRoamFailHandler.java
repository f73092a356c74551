/*
 * Resolves a readable reason for a roaming failure, reports it to app monitoring, and keeps it so
 * getFailReason can return it later. A single eagerly created instance holds the last reason and
 * the notification settings. The reason comes from the caller's text, or from IRoamServer.MESSAGE
 * by code, or from a default that asks the user to check the network. showNotification builds an
 * auto-cancel notification from the icon and target activity set through the setters.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.exception;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.datasdk.ext.wx.utils.AppMonitorWrapper;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.util.Env;

/**
 * 默认漫游错误处理类.
 */
public class DefaultRoamFailHandler {
    public static final String DEFAULT_FAIL_REASON = Env.getApplication().getString(R.string.mpaas_plaease_check_network_case);
    private static final String TAG = "DefaultRoamFailHandler";
    /**
     * Created during class initialization, so getInstance needs no locking.
     */
    private static DefaultRoamFailHandler instance = new DefaultRoamFailHandler();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * When set, the notification opens this activity; when null, the notification has no content
     * intent.
     */
    private Class activityClass = null;
    /**
     * -1 means no icon was set, and the notification then skips both icons.
     */
    private int iconId = -1;
    private String failReason = DEFAULT_FAIL_REASON;

    public static DefaultRoamFailHandler getInstance() {
        return instance;
    }

    public void setPendingIntentActivity(Class activityClass) {
        this.activityClass = activityClass;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    /**
     * 漫游失败处理：确定失败原因并上报监控.
     * @param errorCode
     * @param errorInfo
     */
    public void handleFail(int errorCode, String errorInfo) {
        String action = "flushRoamDirToDataBase";
        // The literal text "null" is treated like an empty message and replaced by the text mapped
        // from the code.
        if (TextUtils.isEmpty(errorInfo) || "null".equals(errorInfo)) {
            errorInfo = getErrorMessage(errorCode);
        }
        // Codes with no case in getErrorMessage, such as 113 or 1008, give an empty string and
        // fall back here. Example: code 108 with null info gives MESSAGE.Error_ServerDegrade, and
        // code 9999 with "" gives DEFAULT_FAIL_REASON.
        if (TextUtils.isEmpty(errorInfo)) {
            errorInfo = DEFAULT_FAIL_REASON;
        }
        failReason = TextUtils.isEmpty(errorInfo) ? SysUtil.getApplication().getString(R.string.mpaas_plaease_check_network_case) : errorInfo;
        // Reports under this class's tag with the fixed code "100", so the actual error code only
        // reaches monitoring through the reason text.
        AppMonitorWrapper.alarmCommitFail(TAG, action, 100 + "", failReason);
    }

    private void showNotification(String failReason) {
        NotificationManager manager = (NotificationManager) Env.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(Env.getApplication())
                .setTicker(Env.getApplication().getString(R.string.mpaas_msg_need_update))
                .setContentTitle(Env.getApplication().getString(R.string.mpaas_msg_need_update))
                .setContentText(failReason).setDefaults(Notification.DEFAULT_ALL);
        if (iconId != -1) {
            builder.setLargeIcon(BitmapFactory.decodeResource(Env.getApplication().getResources(), iconId))
                    .setSmallIcon(iconId);
        }

        if (activityClass != null) {
            PendingIntent intent = PendingIntent.getActivity(Env.getApplication(), 0, new Intent(Env.getApplication(), activityClass), 0);
            builder.setContentIntent(intent);
        }

        // The notification auto-cancels when tapped. The fixed id 90909 means each new
        // notification replaces the previous one.
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        manager.notify(90909, notification);
    }

    /**
     * Maps a subset of IRoamServer.CODE values to their MESSAGE text; every other code returns an
     * empty string.
     */
    private String getErrorMessage(int errorCode) {
        String info = "";
        switch (errorCode) {
            case IRoamServer.CODE.Error_ParamFormat:
                info = IRoamServer.MESSAGE.Error_ParamFormat;
                break;
            case IRoamServer.CODE.Error_MethodType:
                info = IRoamServer.MESSAGE.Error_MethodType;
                break;
            case IRoamServer.CODE.Error_PropertyNotExist:
                info = IRoamServer.MESSAGE.Error_PropertyNotExist;
                break;
            case IRoamServer.CODE.Error_SetProperty:
                info = IRoamServer.MESSAGE.Error_SetProperty;
                break;
            case IRoamServer.CODE.Error_DelProperty:
                info = IRoamServer.MESSAGE.Error_DelProperty;
                break;
            case IRoamServer.CODE.Error_TimestampNotExist:
                info = IRoamServer.MESSAGE.Error_TimestampNotExist;
                break;
            case IRoamServer.CODE.Error_SetPropertyAlready:
                info = IRoamServer.MESSAGE.Error_SetPropertyAlready;
                break;
            case IRoamServer.CODE.Error_ServerDegrade:
                info = IRoamServer.MESSAGE.Error_ServerDegrade;
                break;
            case IRoamServer.CODE.Error_PropertySizeLimit:
                info = IRoamServer.MESSAGE.Error_PropertySizeLimit;
                break;
            case IRoamServer.CODE.Error_GetPropertyAlready:
                info = IRoamServer.MESSAGE.Error_GetPropertyAlready;
                break;
            case IRoamServer.CODE.NETWORK_UNCONNECT:
                info = IRoamServer.MESSAGE.NETWORK_UNCONNECT;
                break;
            case IRoamServer.CODE.DATAPARSE_ERROR:
                info = IRoamServer.MESSAGE.DATAPARSE_ERROR;
                break;
            case IRoamServer.CODE.FILE_NO_EXIST:
                info = IRoamServer.MESSAGE.FILE_NO_EXIST;
                break;
            default:
                info = "";
                break;
        }
        return info;
    }

    /**
     * Returns the reason from the most recent handleFail call, or DEFAULT_FAIL_REASON if
     * handleFail has not run yet.
     */
    public String getFailReason() {
        return failReason;
    }
}
