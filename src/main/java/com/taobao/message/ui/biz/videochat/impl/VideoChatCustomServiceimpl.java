/*
 * Plugs host-app services into the video chat module through IVideoChatCustomService: logging and
 * click tracking, the Application, server time, preferences, background execution, dialogs, and
 * notice when the user is forced offline. getAppkey and isForeground forward to the operation held
 * by VideoChatCustomManager, so that operation must be registered before either is called.
 * addLoginListener and removeLoginListener share two fields holding the current registration, and
 * removeLoginListener undoes whatever the last add stored.
 */
package com.taobao.message.ui.biz.videochat.impl;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.taobao.message.chat.track.TraceUtils;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.datasdk.ext.wx.utils.ImPreferencesUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.callback.CallBack2;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.param.UserContext;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.message.ui.biz.videochat.custom.IVideoChatCustomService;
import com.taobao.message.ui.biz.videochat.custom.VideoChatCustomManager;
import com.taobao.statistic.CT;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.TBButtonType;

import java.util.Map;

/**
 * @Description: 视频聊天aar内部服务、一些方法的自定义实例
 */
public class VideoChatCustomServiceimpl implements IVideoChatCustomService {


    //日志输出实例
    @Override
    public ILogger getLogger() {
        // A new logger is built on every call. Only the two-argument v uses MessageLog.v; every
        // other level, and every three-argument variant, writes through MessageLog.e.
        return new ILogger() {
            @Override
            public void v(String tag, String msg) {
                MessageLog.v(tag,msg);
            }

            @Override
            public void d(String tag, String msg) {
                MessageLog.e(tag,msg);
            }

            @Override
            public void i(String tag, String msg) {
                MessageLog.e(tag,msg);
            }

            @Override
            public void w(String tag, String msg) {
                MessageLog.e(tag,msg);
            }

            @Override
            public void e(String tag, String msg) {
                MessageLog.e(tag,msg);
            }

            @Override
            public void v(String tag, String msg, Throwable tr) {
                // The three-argument variants append a space and the throwable's message; "open
                // failed" with "timeout" logs "open failed timeout".
                MessageLog.e(tag,msg + " " + tr.getMessage());
            }

            @Override
            public void d(String tag, String msg, Throwable tr) {
                MessageLog.e(tag,msg + " " + tr.getMessage());
            }

            @Override
            public void i(String tag, String msg, Throwable tr) {
                MessageLog.e(tag,msg + " " + tr.getMessage());
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                MessageLog.e(tag,msg + " " + tr.getMessage());
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                MessageLog.e(tag,msg + " " + tr.getMessage());
            }

            @Override
            public void controlClick(String pageName, String arg1) {
                UTWrapper.recordClick(pageName, CT.Button, arg1, null, null);
            }

            // arg2 and arg3 are ignored, so this records exactly what the two-argument form
            // records.
            @Override
            public void controlClick(String pageName, String arg1, String arg2, String arg3) {
                UTWrapper.recordClick(pageName, CT.Button, arg1, null, null);
            }

            @Override
            public void controlClick(String moduleName, String view, String extraInfo, String action, Map<String, String> args) {
                // extraInfo and action are not passed on; only module, view and args reach the
                // trace.
                TraceUtils.traceClickWithoutActivity(moduleName,CT.Button,view,args);
            }

            @Override
            public void customEvent(String type, int ctcode, String arg1, String arg2, String arg3, Map<String, String> args) {
                TraceUtils.traceWithoutActivity(type,ctcode, arg1,arg2,arg3, args);
            }


        };
    }

    @Override
    public Application getApplication() {
        return Env.getApplication();
    }

    /**
     * 返回App的Appkey
     * @return
     */
    @Override
    public String getAppkey() {
        // Comes from the registered VideoChatCustomOperation, which in turn reads Env.
        return VideoChatCustomManager.getInstance().getVideoChatCustomOperation().getAppKey();
    }

    @Override
    public boolean isDebug() {
        return Env.isDebug();
    }

    @Override
    public boolean isTaoRelatedUserId(String userId) {
        // True when the id passes either of the two AccountUtils checks.
        return AccountUtils.isCnTaobaoUserId(userId) || AccountUtils.isCnhHupanUserId(userId);
    }

    @Override
    public String getShortNick(String nick) {
        return AccountUtils.getShortNick(nick);
    }

    /**
     * 判断app是否处于前台
     * @return
     */
    @Override
    public boolean isForeground() {
        return VideoChatCustomManager.getInstance().getVideoChatCustomOperation().isForeground();
    }

    /**
     * 服务端时间
     * @return
     */
    @Override
    public long getServerTime() {
        // Uses the configured time provider instead of the device clock.
        return ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
    }

    /**
     * SharePreferences获取
     * @param context
     * @param name
     * @return
     */
    @Override
    public SharedPreferences getSharedpreferences(Context context, String name) {
        return ImPreferencesUtil.getPreferences(context,name);
    }


    /**
     * runnable异步执行
     * @param runnable
     */
    @Override
    public void asyncRun(final Runnable runnable) {
        // Wrapped in a BaseRunnable so the caller's runnable runs on the shared thread pool; this
        // method returns at once.
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                runnable.run();
            }
        });
    }

    /**
     * 使用TBMaterialDialog展示dialog
     * @param context
     * @param cancelable
     * @param message
     * @param okMsg
     * @param positiveButtonClickListener
     * @param cancelMsg
     * @param negativeButtonClickListener
     */
    @Override
    public void showDialog(final Context context, final boolean cancelable, String message, final String okMsg, final DialogInterface.OnClickListener positiveButtonClickListener, final String cancelMsg, final DialogInterface.OnClickListener negativeButtonClickListener) {
        // Both buttons and the cancelable flag come from the caller, and each button wraps the
        // TBMaterialDialog in a DialogInterface so the caller's listener can cancel or dismiss it.
        TBMaterialDialog dialog = new TBMaterialDialog.Builder(context)
                .content(message)
                .positiveText(okMsg)
                .positiveType(TBButtonType.NORMAL)
                .negativeText(cancelMsg)
                .negativeType(TBButtonType.NORMAL)
                .cancelable(cancelable)
                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final TBMaterialDialog dialog, DialogAction which) {
                        // The caller's listener always receives 0 as the which argument.
                        positiveButtonClickListener.onClick(new DialogInterface() {
                            @Override
                            public void cancel() {
                                dialog.cancel();
                            }

                            @Override
                            public void dismiss() {
                                dialog.dismiss();
                            }
                        },0);
                    }
                })
                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(final TBMaterialDialog dialog, DialogAction which) {
                        negativeButtonClickListener.onClick(new DialogInterface() {
                            @Override
                            public void cancel() {
                                dialog.cancel();
                            }

                            @Override
                            public void dismiss() {
                                dialog.dismiss();
                            }
                        },0);
                    }
                })
                .build();
        // Cancelling the dialog calls neither of the caller's listeners.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        // cancelable (set on the builder) controls both back-key and touch-outside cancellation.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Hold the most recent registration only; each addLoginListener call overwrites both fields.
     */
    private EventListener mKickOutEventListener;
    private ILoginService iLoginService;
    @Override
    public void addLoginListener(UserContext userContext, final ILoginListener loginListener) {
        // Null events are ignored, and only events of type "00009" reach onKickOff.
        mKickOutEventListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (event == null) {
                    return;
                }
                // 被踢下线
                if (TextUtils.equals(event.type, "00009")) {
                    loginListener.onKickOff();
                }
            }
        };
        // The login service is looked up for this user's identity; when none exists nothing is
        // registered and a later remove returns early.
        iLoginService = GlobalContainer.getInstance().get(ILoginService.class, userContext.getIdentifier(), userContext.getIdentityType());
        if(iLoginService != null){
            iLoginService.registerLoginListener(mKickOutEventListener);
        }

    }

    @Override
    public void removeLoginListener(UserContext useContext, final ILoginListener loginListener) {
        // Its arguments are ignored: it unregisters whatever listener the last add stored, then
        // clears both fields so a second call returns here.
        if (iLoginService == null) {
            return;
        }
        iLoginService.unRegisterListener(mKickOutEventListener);
        iLoginService = null;
        mKickOutEventListener = null;
    }

    /**
     * 上传日志接口，此处为空实现。
     * @param requestApi
     * @param requestVersion
     * @param requestMap
     * @param callBack2
     */
    @Override
    public void commitLogDataToServer(String requestApi, int requestVersion , Map<String, Object> requestMap, CallBack2 callBack2) {
    }

    @Override
    public String getFullVersionName() {
        // A fixed string rather than a version read from the package.
        return "android";
    }
}
