/*
 * PeriodTask that supplies a period of 7 in TimeUnit.DAYS and, when run, calls
 * BizTaskHelper.execute with a constant string and the Context, ignoring the map. Each of
 * getPeriod, b and a first checks the static $ipChange hook and returns or forwards through it
 * when it is set.
 */
package com.taobao.android.launcher.biz.launcher;

import android.content.Context;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.biz.BizTaskHelper;
import com.taobao.android.launcher.biz.task.PeriodTask;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WeeklyPeriodTask extends PeriodTask {
    public static transient volatile IpChange $ipChange;

    /**
     * Returns 7 by default; the hook's result is accepted as any Number and converted with
     * longValue, e.g. an Integer 7 gives 7L.
     */
    @Override // com.taobao.android.launcher.biz.task.PeriodTask
    public long getPeriod() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("", new Object[]{this})).longValue();
        }
        return 7;
    }

    /**
     * Unit for getPeriod: with DAYS, the default 7 spans TimeUnit.DAYS.toMillis(7) = 604800000 ms.
     */
    @Override // com.taobao.android.launcher.biz.task.PeriodTask
    public TimeUnit b() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TimeUnit) ipChange.ipc$dispatch("b.()Ljava/util/concurrent/TimeUnit;", new Object[]{this});
        }
        return TimeUnit.DAYS;
    }

    @Override // com.taobao.android.launcher.biz.task.PeriodTask
    public void a(Context context, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This task takes a Context and a Map rather than an Application and HashMap; the map
            // never reaches the helper.
            BizTaskHelper.execute("", context);
        } else {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/util/Map;)V", new Object[]{this, context, map});
        }
    }

    public WeeklyPeriodTask(String str) {
        super(str);
    }

    // No super methods are exposed to patch dispatch.
    public static Object ipc$super(WeeklyPeriodTask task, String str, Object... args) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/android/launcher/biz/launcher/r"));
    }
}
