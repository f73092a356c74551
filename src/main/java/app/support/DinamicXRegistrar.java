/*
 * Registers three entries, one after another, through com.taobao.android.dinamic.a_2.a(): a
 * TIconFontViewConstructor under "XIconFontView", a LocalImageConstructor under "localImage", and
 * a new aj object with no name. Each call has its own try block, so a Throwable from one is logged
 * and the later registrations still run.
 */
package app.support;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.component.TIconFontViewConstructor;

public class DinamicXRegistrar {

    public static transient volatile IpChange $ipChange;

    public static void registerViews() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[0]);
            return;
        }
        try {
            com.taobao.android.dinamic.a_2.a().a("XIconFontView", new TIconFontViewConstructor());
        } catch (Throwable t) {
            Log.e("DinamicException", "TBDinamicX registerView failed", t);
        }

        try {
            com.taobao.android.dinamic.a_2.a().a("localImage", new LocalImageConstructor());
        } catch (Throwable t) {
            Log.e("DinamicException", "TBDinamicX registerView failed", t);
        }

        try {
            com.taobao.android.dinamic.a_2.a().a(new com.taobao.android.dinamicx.aj());
        } catch (Throwable t) {
            Log.e("DinamicException", "TBDinamicX registerView failed", t);
        }
    }
}
