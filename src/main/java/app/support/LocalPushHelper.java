/*
 * Turns in-app pop navigation links into queued notification popups. registerNavPreprocessor
 * installs a Nav preprocessor that inspects each outgoing intent's URI. Pop links of the localPush
 * or bcLocalPush type carry JSON in their params query value, which is parsed on the calling
 * thread and then built into a popup on the main thread. The popup is built against the last
 * resumed activity and added to PopManager's queue. The preprocessor returns false for pop links
 * and true for all other URIs.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.biz.notification.NotificationPopBuilder;
import com.taobao.homeai.share.environment.IHomeAppEnv;

public class LocalPushHelper {
    public static transient volatile IpChange $ipChange;
    /**
     * Ends with an empty params query value. Appending a JSON payload gives a link that passes the
     * prefix, path and type checks below.
     */
    public static final String LOCAL_PUSH_URL_PREFIX = "ihome://m.ihome.com/pop?type=localPush&params=";

    public static final String TYPE_LOCAL_PUSH = "localPush";
    public static final String TYPE_CHAT_BC_PUSH = "bcLocalPush";
    /**
     * Set before registration, so later calls to registerNavPreprocessor return early instead of
     * adding another preprocessor.
     */
    private static volatile Boolean initialized = false;

    public static void registerNavPreprocessor() {
        // $ipChange是AndroidInstantRuntime的标记
        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
            String str = "a.()V";
            Object[] objectArray = new Object[]{};
            $ipChange.ipc$dispatch(str,objectArray);
            return;
        }

        if (initialized) return;
        initialized = true;
        Nav.registerPreprocessor(new Nav.f() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean beforeNavTo(Intent intent) {
                // $ipChange是AndroidInstantRuntime的标记
                if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                    String str = "beforeNavTo.(Landroid/content/Intent;)Z";
                    Object[] objectArray = new Object[]{this,intent};
                    return (Boolean)$ipChange.ipc$dispatch(str,objectArray);
                }

                // Either of two scheme-and-host prefixes qualifies; any other URI skips to the
                // final return of true.
                if (intent.getData().toString().startsWith("tphome://m.tphome.com/pop") || intent.getData().toString().startsWith("ihome://m.ihome.com/pop")) {
                    // A prefix match is not enough: the path must be exactly /pop, otherwise the
                    // method also falls through to true.
                    if ("/pop".equals(intent.getData().getPath())) {
                        final String type = intent.getData().getQueryParameter("type");
                        String paramsString = intent.getData().getQueryParameter("params");
                        // Any other type, or an empty params value, posts nothing.
                        if (TYPE_CHAT_BC_PUSH.equals(type) || TYPE_LOCAL_PUSH.equals(type)) {
                            if (!TextUtils.isEmpty(paramsString)) {
                                final JSONObject data;
                                try {
                                    // Invalid JSON ends the check with false and posts nothing.
                                    data = JSONObject.parseObject(paramsString);
                                } catch (RuntimeException e) {
                                    return false;
                                }
                                // Popup work runs on the main looper because it builds UI against
                                // an activity. type and data are final so the Runnable can capture
                                // them.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        // $ipChange是AndroidInstantRuntime的标记
                                        if (  $ipChange!=null&&$ipChange instanceof IpChange ){
                                            String str = "run.()V";
                                            Object[] objectArray = new Object[]{this};
                                            $ipChange.ipc$dispatch(str,objectArray);
                                            return;
                                        }

                                        Activity act = IHomeAppEnv.getInstance().getLastResumeActivity();
                                        // If no activity has been resumed yet, the message is
                                        // dropped, not retried.
                                        if (act == null) {
                                            return;
                                        }

                                        SwipePopup popup = new NotificationPopBuilder(act)
                                                .setData(data, type)
                                                .build();
                                        // The builder may return null, in which case nothing is
                                        // queued.
                                        if (popup != null) {
                                            PopManager.getInstance().enqueue(popup);
                                        }
                                    }
                                });
                            }
                        }
                        // Every /pop link reaches this line whether or not a popup was posted, so
                        // such links always yield false.
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
