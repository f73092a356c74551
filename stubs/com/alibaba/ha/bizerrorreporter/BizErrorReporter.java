// Stand-in for the biz-error reporter: keeps the reports sent during the run and writes them to the Android log
// (no upload).
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.ha.bizerrorreporter.module.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every report path ends in send, which ignores null, keeps at most MAX_REPORTS by dropping the
 * oldest first, then logs. getInstance, a() and c.a() all return one shared instance of the
 * subclass c.
 */
public class BizErrorReporter {

    private static final BizErrorReporter INSTANCE = new c();
    private static final int MAX_REPORTS = 200;

    private final List<BizErrorModule> mReports = new ArrayList<>();

    protected BizErrorReporter() {
    }

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public static BizErrorReporter a() {
        return INSTANCE;
    }

    public void send(Context context, BizErrorModule module) {
        if (module == null) {
            return;
        }
        synchronized (mReports) {
            if (mReports.size() >= MAX_REPORTS) {
                mReports.remove(0);
            }
            mReports.add(module);
        }
        Log.w("BizErrorReporter", module.businessType + " " + module.aggregationType + " code=" + module.exceptionCode
                + " detail=" + module.exceptionDetail, module.throwable);
    }

    public void a(Context context, a_2 module) {
        if (module == null) {
            return;
        }
        BizErrorModule full = new BizErrorModule();
        full.businessType = module.a;
        full.aggregationType = module.b;
        full.exceptionCode = module.c;
        full.exceptionDetail = module.d;
        full.exceptionVersion = module.e;
        full.exceptionArg1 = module.f;
        full.exceptionArg2 = module.j;
        full.throwable = module.k;
        full.thread = module.l;
        send(context, full);
    }

    public void report(Context context, com.alibaba.ha.bizerrorreporter.module.BizErrorEvent event) {
        if (event == null) {
            return;
        }
        BizErrorModule full = new BizErrorModule();
        full.businessType = event.errorType;
        full.aggregationType = event.aggregationType;
        full.exceptionCode = event.errorCode;
        full.exceptionDetail = event.content;
        full.exceptionVersion = event.appVersion;
        full.exceptionArg1 = event.message;
        full.exceptionArgs = event.extra;
        send(context, full);
    }

    /** The reports sent so far, oldest first. */
    public List<BizErrorModule> getReports() {
        synchronized (mReports) {
            return new ArrayList<>(mReports);
        }
    }
}
