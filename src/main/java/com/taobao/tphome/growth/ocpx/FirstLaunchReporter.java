/*
 * Reports app launch milestones to a remote channel-report service, each tagged with a numeric
 * type: 1 for the first launch, 2 for the first login, and 5 for the first launch on a new
 * calendar day. handleAppStart reads a persisted firstBoot flag in the "ihome" preferences to
 * choose between the first-launch path and the repeat-launch path, while reportFirstLogin keeps
 * its own flag. Each report is posted to a Handler after a delay and then run on a new thread by
 * ChannelReportTask. That task attaches a clipboard ad-tracking link (type 1 only), an OAID and an
 * IMEI, and sends the request. The response callbacks record tracking events, and a successful
 * type-5 report stores the day so the daily report is not sent twice that day.
 */
package com.taobao.tphome.growth.ocpx;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.android.utils.PhoneInfoUtils;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.foundation.utils.LtNetWorkUtils;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tphome.growth.utils.MtopTaobaoDragonliChannelReportRequest;
import com.taobao.tphome.growth.utils.OaidHelper;
import com.ut.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.support.DeviceInfoUtils;

public class FirstLaunchReporter {
    /**
     * When this hook is non-null, each method passes its arguments to it and returns (or returns
     * its result) instead of running its own body; the nested and anonymous classes each check
     * their own hook the same way.
     */
    public static transient volatile IpChange $ipChange;

    public static final String KEY_FIRST_BOOT = "firstBoot";
    public static final String KEY_FIRST_LOGIN = "firstLogin";
    /**
     * Holds the yyyy-MM-dd string of the last day a type-5 report succeeded; it is written only in
     * onSuccess.
     */
    public static final String KEY_LAST_LAUNCH_DAY = "lastLaunchDay";
    public static final String SP_FILE_NAME = "ihome";

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor here and in
     * scheduleReport binds to the calling thread's Looper. The firstBoot flag is written false
     * before any report is scheduled, so the next launch takes the repeat path even if the delayed
     * report never completes.
     */
    public static void handleAppStart(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        if (SharedPreferencesUtils.getBoolean(SP_FILE_NAME, KEY_FIRST_BOOT, true)) {
            SharedPreferencesUtils.putBoolean(SP_FILE_NAME, KEY_FIRST_BOOT, false);
            reportFirstActive(context);
            reportUpgradeOpen(context);
            // isLoggedIn ends up true on the first-boot path and false on the repeat path, so the
            // debug clipboard toast below runs only on repeat launches of a debug build.
            AppConfig.isLoggedIn = true;
        } else {
            reportRepeatLaunch(context);
            AppConfig.isLoggedIn = false;
        }
        if (!AppConfig.isLoggedIn && AppConfig.isDebug) {
            new Handler().postDelayed(new Runnable() { // from class: com.taobao.tphome.growth.ocpx.FirstLaunchReporter.1
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // A matching link is also cleared from the clipboard by this read, so it
                    // cannot be picked up again afterwards.
                    String cliboardAdTrack = FirstLaunchReporter.readClipboardAdTrack(context);
                    if (!TextUtils.isEmpty(cliboardAdTrack)) {
                        Toast.makeText(context, "foreground:" + cliboardAdTrack, 1).show();
                    }
                }
            }, 800);
        }
    }

    /**
     * Type 1 is the only type scheduleReport delays by 2000 ms.
     */
    private static void reportFirstActive(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        TLog.loge("UserGroup", "uploadFirstActive");
        scheduleReport(1, context);
    }

    /**
     * The flag is cleared right after scheduling, on the calling thread, so every later call does
     * nothing even if this report fails; like handleAppStart, the call needs a Looper thread.
     */
    public static void reportFirstLogin(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;)V", new Object[]{context});
        } else if (SharedPreferencesUtils.getBoolean(SP_FILE_NAME, KEY_FIRST_LOGIN, true)) {
            TLog.loge("UserGroup", "uploadFirstLogin");
            scheduleReport(2, context);
            SharedPreferencesUtils.putBoolean(SP_FILE_NAME, KEY_FIRST_LOGIN, false);
        }
    }

    /**
     * The delay is 2000 ms for type 1 and 800 ms for any other type, e.g. type 2 or 5. The posted
     * Runnable runs on the Handler's thread, and the network work is moved to a fresh Thread.
     */
    private static void scheduleReport(final int i, final Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(ILandroid/content/Context;)V", new Object[]{new Integer(i), context});
            return;
        }
        // The first-active report waits longer than the others
        long delay = i == 1 ? 2000 : 800;
        new Handler().postDelayed(new Runnable() { // from class: com.taobao.tphome.growth.ocpx.FirstLaunchReporter.2
            public static transient volatile IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 instanceof IpChange) {
                    ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // The ChannelReportTask constructor runs here on the Handler's thread, so the
                // clipboard read for type 1 happens before the new thread starts; only run()
                // executes on the new thread.
                new Thread(new ChannelReportTask(i, context)).start();
            }
        }, delay);
    }

    /**
     * Reached only on the first-boot path. A NameNotFoundException leaves packageInfo null, and
     * then nothing is tracked.
     */
    private static void reportUpgradeOpen(Context context) {
        String utdid;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        Log.e("UserGroup", "checkUpgradeFirstOpen");
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Differing install and update times mean the app was upgraded, not freshly installed
        if (packageInfo != null && packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
            // The device utdid is the only parameter sent with the upgrade event.
            utdid = UTDevice.getUtdid(context);
            TLog.loge("UserGroup", "checkUpgradeFirstOpen utdid:" + utdid);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("utdid", utdid);
            EventTrackUtils.trackEventWithId("UserGroup", 19999, "checkUpgradeFirstOpen", null, null, hashMap);
        }
    }

    /**
     * Today is formatted as yyyy-MM-dd in the default time zone. A report is scheduled when that
     * string differs from the stored day, including when nothing is stored yet (empty default).
     * Because the day is stored only after a successful type-5 response, a failed report is tried
     * again on the next launch the same day.
     */
    private static void reportRepeatLaunch(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TLog.loge("UserGroup", "uploadRepeatLaunch: " + format);
        if (!format.equals(SharedPreferencesUtils.getString(SP_FILE_NAME, KEY_LAST_LAUNCH_DAY, ""))) {
            scheduleReport(5, context);
        }
    }

    /**
     * Returns "" when there is no clipboard service, no clip, a clip older than the limit below
     * (API 26 and up only), or no matching item. Otherwise it returns the first item whose text
     * parses as a URI with the expected host and the path /adt. In that case the clipboard is
     * replaced with an empty plain-text clip, so later reads find nothing.
     */
    public static String readClipboardAdTrack(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("c.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
        if (clipboardManager != null) {
            // The clip is fetched before the age check; on API levels below 26 no age check is
            // made.
            ClipData primaryClip = clipboardManager.getPrimaryClip();
            if (Build.VERSION.SDK_INT >= 26) {
                ClipDescription primaryClipDescription = clipboardManager.getPrimaryClipDescription();
                // Ignore clipboard content older than four hours
                if (primaryClipDescription != null && System.currentTimeMillis() - primaryClipDescription.getTimestamp() > 14400000) {
                    return "";
                }
            }
            if (primaryClip != null && primaryClip.getItemCount() > 0) {
                String str = "";
                for (int i = 0; i < primaryClip.getItemCount(); i++) {
                    ClipData.Item itemAt = primaryClip.getItemAt(i);
                    if (itemAt != null) {
                        // coerceToText turns non-text items, such as URIs or intents, into text so
                        // they can be matched too.
                        CharSequence coerceToText = itemAt.coerceToText(context);
                        if (!TextUtils.isEmpty(coerceToText)) {
                            // An exception while parsing one item is swallowed, and the loop moves
                            // on to the next item.
                            try {
                                Uri parse = Uri.parse(coerceToText.toString());
                                if (parse != null && TextUtils.equals(parse.getHost(), "m.adtrack.example") && TextUtils.equals(parse.getPath(), "/adt")) {
                                    str = parse.toString();
                                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                                    return str;
                                }
                            } catch (Throwable unused) {
                            }
                        }
                    }
                }
                // str is still "" here, because a match returns from inside the loop.
                return str;
            }
        }
        return "";
    }

    /**
     * Carries one report from its creation on the Handler thread to its execution on a worker
     * thread. The anonymous response listener reads the task's fields through the static accessors
     * below.
     */
    public static class ChannelReportTask implements Runnable {
        public static transient volatile IpChange $ipChange;
        /**
         * Filled only for type 1; for other types it stays null, and every use checks for
         * emptiness first.
         */
        private String adTrack;
        /**
         * Stored as the application context, which the response callbacks use for the VPN check,
         * the preferences write and the toasts.
         */
        private Context appContext;
        private int type;

        public static String getAdTrack(ChannelReportTask channelReportTask) {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/growth/ocpx/b$a;)Ljava/lang/String;", new Object[]{channelReportTask}) : channelReportTask.adTrack;
        }

        public static int getType(ChannelReportTask channelReportTask) {
            IpChange ipChange = $ipChange;
            return ipChange instanceof IpChange ? ((Number) ipChange.ipc$dispatch("b.(Lcom/taobao/tphome/growth/ocpx/b$a;)I", new Object[]{channelReportTask})).intValue() : channelReportTask.type;
        }

        /**
         * For type 1 the clipboard is read at construction, on the constructing thread, not later
         * in run().
         */
        public ChannelReportTask(int i, Context context) {
            this.type = i;
            this.appContext = context.getApplicationContext();
            if (this.type == 1) {
                this.adTrack = FirstLaunchReporter.readClipboardAdTrack(context);
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            Log.e("UserGroup", "sendInfo SendRunnable type:" + this.type + " adTrack:" + this.adTrack);
            try {
                Map<String, String> hashMap = new HashMap<>();
                if (!TextUtils.isEmpty(this.adTrack)) {
                    hashMap.put("adt", this.adTrack);
                }
                reportChannel(this.type, this.appContext, hashMap);
            } catch (Throwable th) {
                TLog.loge("UserGroup", "sendInfo excepiton:" + th.getMessage());
            }
        }

        /**
         * Builds the request extras as a JSON object with keys adt (when present), oaid and imei.
         * The OAID comes from OaidHelper when it is non-empty, and otherwise from
         * com.alibaba.openid.b.a(context). The IMEI comes from the device-info map under the IMEI
         * log-field key, falling back to PhoneInfoUtils; it is set to "" when the device-info map
         * is null.
         */
        private void reportChannel(final int i, final Context context, Map<String, String> map) {
            String str;
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(ILandroid/content/Context;Ljava/util/Map;)V", new Object[]{this, new Integer(i), context, map});
                return;
            }
            MtopTaobaoDragonliChannelReportRequest mtopTaobaoDragonliChannelReportRequest = new MtopTaobaoDragonliChannelReportRequest();
            mtopTaobaoDragonliChannelReportRequest.setType(i);
            if (map == null) {
                map = new HashMap<>();
            }
            if (TextUtils.isEmpty(OaidHelper.getOaid())) {
                str = com.alibaba.openid.b.a(context);
            } else {
                str = OaidHelper.getOaid();
            }
            // The caller's map is mutated in place: oaid and imei are added to whatever it already
            // holds.
            map.put("oaid", str);
            Map<String, String> deviceInfo = DeviceInfoUtils.getDeviceInfo(context);
            if (deviceInfo != null) {
                String str2 = deviceInfo.get(LogField.IMEI.toString());
                if (TextUtils.isEmpty(str2)) {
                    str2 = PhoneInfoUtils.getImei(context);
                }
                map.put("imei", str2);
            } else {
                map.put("imei", "");
            }
            TLog.loge("UserGroup", "sendInfo: " + map);
            // The map is serialized once here, so later changes to it do not reach the request.
            mtopTaobaoDragonliChannelReportRequest.setExtra(JSONObject.toJSONString(map));
            // The listener captures the type and context for its events; execute() sends the
            // request, and the outcome arrives in one of the three callbacks.
            RequestFactory.create(mtopTaobaoDragonliChannelReportRequest, new IRemoteBaseListener() { // from class: com.taobao.tphome.growth.ocpx.FirstLaunchReporter.ChannelReportTask.1
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
                public void onSystemError(int i2, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i2), mtopResponse, obj});
                        return;
                    }
                    TLog.loge("UserGroup", "MtopTaobaoDragonliChannelReportRequest onSystemError");
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("vpn", String.valueOf(LtNetWorkUtils.isVpnConnected(context)));
                    hashMap.put("type", String.valueOf(i));
                    EventTrackUtils.trackEventWithId("UserGroup", 19999, "ChannelReport_onSystemError", null, null, hashMap);
                }

                @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
                public void onSuccess(int i2, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i2), mtopResponse, baseOutDo, obj});
                        return;
                    }
                    TLog.loge("UserGroup", "MtopTaobaoDragonliChannelReportRequest success " + mtopResponse.toString());
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("vpn", String.valueOf(LtNetWorkUtils.isVpnConnected(context)));
                    hashMap.put("type", String.valueOf(i));
                    if (!TextUtils.isEmpty(ChannelReportTask.getAdTrack(ChannelReportTask.this))) {
                        Uri parse = Uri.parse(ChannelReportTask.getAdTrack(ChannelReportTask.this));
                        if (parse != null) {
                            Set<String> queryParameterNames = parse.getQueryParameterNames();
                            if (queryParameterNames != null) {
                                for (String str3 : queryParameterNames) {
                                    hashMap.put(str3, parse.getQueryParameter(str3));
                                }
                            }
                        }
                        hashMap.put("adt", String.valueOf(ChannelReportTask.getAdTrack(ChannelReportTask.this)));
                    }
                    EventTrackUtils.trackEventWithId("UserGroup", 19999, "ChannelReport_success", null, null, hashMap);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Only a successful daily report stores today's date, which is the value
                    // reportRepeatLaunch compares against.
                    if (i == 5) {
                        String format = simpleDateFormat.format(new Date());
                        TLog.loge("UserGroup", "onSuccess: " + format);
                        SharedPreferencesUtils.putString(FirstLaunchReporter.SP_FILE_NAME, FirstLaunchReporter.KEY_LAST_LAUNCH_DAY, format);
                    }
                    // Only a successful first-active report starts the ChannelRecovery request,
                    // with a null second argument and a fixed label.
                    if (ChannelReportTask.getType(ChannelReportTask.this) == 1) {
                        new ChannelRecovery().requestRecovery(context, null, "FirstAcitive");
                    }
                    if (AppConfig.isDebug && !TextUtils.isEmpty(ChannelReportTask.getAdTrack(ChannelReportTask.this))) {
                        Toast.makeText(context, "first active:" + ChannelReportTask.getAdTrack(ChannelReportTask.this), 1).show();
                    }
                }

                @Override // com.taobao.tao.remotebusiness.IRemoteBaseListener
                public void onError(int i2, MtopResponse mtopResponse, Object obj) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 instanceof IpChange) {
                        ipChange2.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i2), mtopResponse, obj});
                        return;
                    }
                    TLog.loge("UserGroup", "MtopTaobaoDragonliChannelReportRequest onError " + mtopResponse.toString());
                    Map<String, String> hashMap = new HashMap<>();
                    hashMap.put("vpn", String.valueOf(LtNetWorkUtils.isVpnConnected(context)));
                    hashMap.put("type", String.valueOf(i));
                    if (!TextUtils.isEmpty(ChannelReportTask.getAdTrack(ChannelReportTask.this))) {
                        Uri parse = Uri.parse(ChannelReportTask.getAdTrack(ChannelReportTask.this));
                        if (parse != null) {
                            Set<String> queryParameterNames = parse.getQueryParameterNames();
                            if (queryParameterNames != null) {
                                for (String str3 : queryParameterNames) {
                                    hashMap.put(str3, parse.getQueryParameter(str3));
                                }
                            }
                        }
                    }
                    EventTrackUtils.trackEventWithId("UserGroup", 19999, "ChannelReport_onError", null, null, hashMap);
                }
            }).execute();
        }
    }
}
