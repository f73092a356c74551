/*
 * Caches a device OAID string in static state and fills it in the background. initOaid starts at
 * most one worker thread, which obtains the value from the application context and stores it
 * through setOaid. getOaid returns whatever has been stored so far, or null before that. setOaid
 * can also be called directly to supply or overwrite the value.
 */
package com.taobao.tphome.growth.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class OaidHelper {

    private static String oaid;
    /**
     * Set once the worker thread is launched and never reset, so after a failed lookup every later
     * initOaid call does nothing.
     */
    private static boolean initStarted;

    public static transient volatile IpChange $ipChange;

    public OaidHelper() {
    }

    /**
     * Returns its argument unchanged, so a caller can store and use the value in one expression.
     */
    public static String setOaid(String oaid) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{oaid});
        } else {
            OaidHelper.oaid = oaid;
            return oaid;
        }
    }

    @Nullable
    public static String getOaid() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String)ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]) : oaid;
    }

    public static void initOaid(final Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;)V", new Object[]{context});
        } else {
            // Nothing starts when a lookup has already been launched, when a non-empty value is
            // cached, or when context is null.
            if (!initStarted && TextUtils.isEmpty(oaid) && context != null) {
                // The application context is kept instead of the one passed in, so the thread does
                // not hold on to an activity.
                final Context appContext = context.getApplicationContext();
                initStarted = true;
                // The OAID is fetched off the calling thread
                (new Thread(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        } else {
                            long start = System.currentTimeMillis();

                            try {
                                String oaid = com.alibaba.openid.b.a(appContext);
                                OaidHelper.setOaid(oaid);
                                String msg = "OAIDUtil consume " + (System.currentTimeMillis() - start);
                            } catch (Throwable e) {
                                String msg = "OAIDUtil init error " + e.getMessage();
                            }

                        }
                    }
                })).start();
            }

        }
    }
}
