/*
 * Collects per-page first-screen time and render result values in memory and reports them to
 * AppMonitor as one "tab_frame" sample under "page_pha". Values are stored with logEventWithValue
 * under a page id, and a later logEvent for that id commits them on the runtime handler and then
 * discards them, so each commit needs freshly logged values.
 */
package com.taobao.pha.core.tabcontainer;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.pha.core.Logger;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.utils.PHALog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabFrameMonitor implements Logger {

  /**
   * Set only after a successful registration; a failure leaves it false and is only printed.
   */
  private boolean registered = false;
  private Map<String, Map<String, Object>> pageData = new ConcurrentHashMap<>();

  public TabFrameMonitor() {
    registerMonitor();
  }

  private void registerMonitor() {
    if (registered) {
      return;
    }
    try {
      DimensionSet dimensionSet = DimensionSet.create();
      dimensionSet.addDimension("url_key");
      MeasureSet measureSet = MeasureSet.create();
      measureSet.addMeasure("fs_time");
      measureSet.addMeasure("render_result");
      AppMonitor.register("page_pha", "tab_frame", measureSet, dimensionSet);
      registered = true;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void logEventWithValue(String pageId, String eventKey, Object eventValue) {
    // Lookup, creation and store share the instance lock with removePageData, so two first events
    // for one page can't each install a map and lose the other's value.
    synchronized (this) {
      Map<String, Object> info = pageData.get(pageId);
      if (info == null) {
        pageData.put(pageId, new ConcurrentHashMap<String, Object>());
      }
      info = pageData.get(pageId);
      if (info != null) {
        // A later value for the same key replaces the earlier one.
        info.put(eventKey, eventValue);
      }
    }
  }

  @Override
  public void logEvent(final String pageId) {
    PhaRuntime runtime = PhaRuntime.getInstance();
    // Commits the collected values off the caller's thread and then drops them
    runtime.getHandler().post(new Runnable() {
      @Override
      public void run() {
        try {
          Map<String, Object> data = pageData.get(pageId);
          // An unknown or empty page returns here, but the finally block still removes its entry.
          if (data == null || data.size() == 0) {
            return;
          }
          DimensionValueSet dimensionValue = DimensionValueSet.create();
          dimensionValue.setValue("url_key", pageId);

          MeasureValueSet measureValue = MeasureValueSet.create();
          // fs_time is taken as Long or Integer and render_result only as Integer; values of other
          // types are left out while the url_key dimension is still set.
          Object res = data.get("fs_time");
          if (res instanceof Long) {
            measureValue.setValue("fs_time", (Long) res);
          } else if (res instanceof Integer) {
            measureValue.setValue("fs_time", (Integer) res);
          }
          res = data.get("render_result");
          if (res instanceof Integer) {
            measureValue.setValue("render_result", (Integer) res);
          }
          AppMonitor.Stat.commit("page_pha", "tab_frame", dimensionValue, measureValue);
        } catch (Exception e) {
          PHALog.error("Monitor", "commitData exception:" + e.getMessage());
        } finally {
          // Runs after success, early return and failure alike, so values logged before this point
          // never carry into a later commit.
          removePageData(pageId);
        }
      }
    });
  }

  private void removePageData(String pageId) {
    synchronized (this) {
      pageData.remove(pageId);
    }
  }
}
