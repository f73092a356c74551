/*
 * Packs a task name, type and cost into an error event tagged "SKI_COORDINATOR", with the cost
 * written as text, and hands it on with Global's context.
 */
package com.taobao.android.task;

import android.content.Context;

import com.alibaba.ha.bizerrorreporter.c;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.a_2;

public class TimeoutReporter {

    public static void report(String name, long cost, String type) {
        //上报到自定义错误
        a_2 event = stage2BizError(name, cost, type);
        Context context = Global.getContext();
        // Without a context from Global.init, the event is built but never sent.
        if (context != null) {
            c.a().a(context, event);
        }
    }

    private static a_2 stage2BizError(String name, long cost, String type) {
        a_2 event = new a_2();
        event.b = AggregationType.CONTENT;
        event.a = "SKI_COORDINATOR";
        event.d = name;
        event.c = "";
        event.j = "";
        event.l = null;
        event.e = "1.0.0";
        event.f = type;
        // For example, a cost of 3500 gives "Duration:3500;".
        event.g = "Duration:" + cost + ";";
        event.h = "";
        return event;
    }
}
