/*
 * Keeps one monitoring procedure per page name in a process-wide singleton and stamps it with
 * uptime-based values as a page load starts, begins rendering, and finishes or fails.
 * startPageLoad must run first for a name, because the other three methods return silently for
 * names it never saw. A second start for the same name replaces the stored procedure, so later
 * marks go to the newest one.
 */
package com.taobao.android.cmykit.liquid;

import android.os.SystemClock;

import com.taobao.monitor.procedure.f;
import com.taobao.monitor.procedure.l;
import com.taobao.monitor.procedure.n;

import java.util.HashMap;

import app.support.UrlHelper;

public class PageLoadTracker {

    /**
     * Holder idiom: the instance is created when getInstance first causes this nested class to
     * load.
     */
    private static class PageTrackerHolder {
        static PageLoadTracker instance = new PageLoadTracker();
    }

    /**
     * Keyed by page name; entries are only ever put, so a finished procedure stays here until the
     * same name is started again.
     */
    private HashMap<String, f> procedures = new HashMap<>();

    public static PageLoadTracker getInstance() {
        return PageTrackerHolder.instance;
    }

    public void startPageLoad(String pageName) {
        // Initialize Procedure for the PageLoadTracker
        l procedureConfig = new l.a_2()
                .b(false)
                .a(true)
                .c(true)
                .a(null)
                .a();

        f procedure = n.a.a(UrlHelper.build("/pageLoad"), procedureConfig);
        procedures.put(pageName,procedure);

        // Record Start
        procedure.b();
        // Timestamps come from SystemClock.uptimeMillis, which pauses during deep sleep, so these
        // values are only comparable within one boot.
        procedure.a("procedureStartTime", SystemClock.uptimeMillis());
        procedure.a("pageName", pageName);
        procedure.a("currentPageName", pageName);
        procedure.a("loadType", "refresh");
        procedure.a("loadStartTime", SystemClock.uptimeMillis());
    }

    public void markRenderStart(String pageName) {
        // Check if exists
        if(!procedures.containsKey(pageName))
            return;
        f procedure = procedures.get(pageName);
        // Record Render Time
        procedure.a("renderStartTime", SystemClock.uptimeMillis());
    }

    public void finishPageLoad(String pageName) {
        // Check if exists
        if(!procedures.containsKey(pageName))
            return;
        f procedure = procedures.get(pageName);
        // Record Interactive Time and end procedure
        procedure.a("interactiveTime", SystemClock.uptimeMillis());
        procedure.a("endProcedureTime", SystemClock.uptimeMillis());

        procedure.d();
    }

    public void failPageLoad(String pageName) {
        // Check if exists
        if(!procedures.containsKey(pageName))
            return;
        f procedure = procedures.get(pageName);
        // Record Interactive Time and end procedure
        procedure.a("interactiveTime", SystemClock.uptimeMillis());
        procedure.a("errorCode", Integer.valueOf(1));
        procedure.a("endProcedureTime", SystemClock.uptimeMillis());

        procedure.d();
    }

}
