/*
 * LauncherTaskBase subclass whose a does nothing by default; a call reaches code only when the
 * static $ipChange hook is set, through the forwarded dispatch.
 */
package com.taobao.android.launcher.biz.launcher;

import android.app.Application;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.biz.task.LauncherTaskBase;

import java.util.HashMap;

public class EmptyInitTask extends LauncherTaskBase {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.android.launcher.biz.task.LauncherTaskBase
    public void a(Application application, HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        // With no hook installed, both checks fail and the method returns without touching
        // application or hashMap, so null arguments cause no failure here.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, hashMap});
        }
    }

    public EmptyInitTask(String str) {
        super(str);
    }

    // No super methods are exposed to patch dispatch.
    public static Object ipc$super(EmptyInitTask task, String str, Object... args) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/android/launcher/biz/launcher/de"));
    }
}
