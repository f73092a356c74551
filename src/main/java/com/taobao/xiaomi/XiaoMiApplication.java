/*
 * Registers the application with several vendor push services and with GCM when the process
 * starts. onCreate posts the Xiaomi, Oppo, Meizu and Vivo registrations to the main looper with a
 * delay, and it registers GCM at once. The catch block only covers posting the task and the GCM
 * call.
 */
package com.taobao.xiaomi;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.android.agoo.gcm.GcmRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class XiaoMiApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
        //注册push服务
        try {
            // The runnable runs 20000 ms (20 seconds) after onCreate on the main thread. It runs
            // outside the surrounding try block, so an exception thrown from any vendor register
            // call inside it is not caught there.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "register start");

                    MiPushRegistar.register(XiaoMiApplication.this, XIAOMI_APPID, XIAOMI_APPKEY);
                    OppoRegister.register(XiaoMiApplication.this, OPPO_APPKEY, OPPO_APPSECRET);
                    MeizuRegister.register(XiaoMiApplication.this, MEIZU_APPID, MEIZU_APPKEY);
                    VivoRegister.register(XiaoMiApplication.this);
                }
            },20000);


            //注册gcm服务
            GcmRegister.register(this, GCM_SEND_ID, GCM_APPLICATION_ID);
        } catch (Throwable e) {
            Log.e(TAG, "onCreate", e);
        }

    }

    /**
     * The log tag and the app ids, keys and secrets below are passed straight to the vendor
     * register calls.
     */
    private static final String TAG = "MiPushBundle";
    private static final String XIAOMI_APPID = "YOUR_XIAOMI_APP_ID";
    private static final String XIAOMI_APPKEY = "YOUR_XIAOMI_APP_KEY";

    private static final String GCM_SEND_ID = "YOUR_GCM_SENDER_ID";
    private static final String GCM_APPLICATION_ID = "YOUR_GCM_APPLICATION_ID";

    private static final String OPPO_APPKEY="YOUR_OPPO_APP_KEY";
    private static final String OPPO_APPSECRET="YOUR_OPPO_APP_SECRET";

    private static final String MEIZU_APPID="YOUR_MEIZU_APP_ID";
    private static final String MEIZU_APPKEY="YOUR_MEIZU_APP_KEY";


}
