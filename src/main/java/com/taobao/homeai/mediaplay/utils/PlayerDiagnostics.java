/*
 * Groups the player's logging and reporting helpers: stage timestamps shared with PlayerTracker, a
 * cached debuggable flag, reflective calls into optional alarm and debug-print classes, and event
 * methods that write to TLog and then pass the same parameters on to UTEventTracker or TBS. Event
 * methods take the page name from getCurrentPageName2. Each method whose body starts with the
 * $ipChange check hands the call and its arguments to that object when it is set, and then skips
 * the body below.
 */
package com.taobao.homeai.mediaplay.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.statistic.TBS;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTPageHitHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

import app.support.LogValueFormatter;

public class PlayerDiagnostics {

  public static transient volatile IpChange $ipChange;
  /**
   * Stage timestamps in milliseconds. PlayerTracker subtracts startPlayTime from pickTime,
   * initPlayerTime and renderTime, and subtracts realPlayStartTime from realPlayEndTime, to report
   * durations in seconds.
   */
  public static long startPlayTime;

  public static long initPlayerTime;

  public static long pickTime;

  public static long renderTime;

  public static long realPlayStartTime;

  public static long realPlayEndTime;

  /**
   * Null until refreshDebuggable succeeds; it is a Boolean rather than a boolean so that the unset
   * state can be told apart.
   */
  private static Boolean debuggable;

  public static boolean isDebuggable(Context context) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      return ((Boolean) $ipChange.ipc$dispatch("a.(Landroid/content/Context;)Z", new Object[]{context})).booleanValue();
    }

    // Reads the application flag only on the first call. Later calls reuse the cached value until
    // refreshDebuggable is called again.
    if (debuggable == null) {
      refreshDebuggable(context);
    }
    return debuggable;
  }

  public static void refreshDebuggable(Context context) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Landroid/content/Context;)V", new Object[]{context});
      return;
    }

    try {
      // Any exception here leaves the previously cached value unchanged.
      debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    } catch (Exception e) {

    }
  }

  /**
   * Looker 相关
   */
  public static void printLookerLog(String page, String arg1, String arg2) {
    String logMsg = "tppcLog:" + page + ":" + arg1 + ":" + arg2;

    try {
      // Looked up by name so the class need not be present. If the class or its static print
      // method is missing, the exception is printed and nothing else happens.
      Class<?> tLookerApiClazz = Class.forName("com.taobao.tools.looker.core.LookerApi");
      Method printLookerApiMethod = tLookerApiClazz.getMethod("print", String.class, String.class, String.class);
      printLookerApiMethod.invoke(null, page, arg1, arg2);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }


  /**
   * 上报XFlush框架报警
   */
  public static void reportXflushAlarm(String className, String errorDesc, HashMap<String, String> params) {
    String logMsg = "commitXflushAlarm:" + className + ":" + errorDesc + ":" + params;

    try {
      // Uses the same reflective pattern as printLookerLog, passing the three arguments to the
      // static commitXflushAlarm method when it exists.
      Class<?> tLookerApiClazz = Class.forName("com.taobao.homeai.foundation.alarm.AlarmUtil");
      Method method = tLookerApiClazz.getMethod("commitXflushAlarm", String.class, String.class, HashMap.class);
      method.invoke(null, className, errorDesc, params);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public static void trackEvent(String eventId, HashMap<String, String> params) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{eventId, params});
      return;
    }

    // Null params send nothing. The caller's map is changed in place: threadID is added before
    // logging, but tpPlayer only afterwards, so a map that lacks tpPlayer is logged without it yet
    // sent with it.
    if (null != params) {
      params.put("threadID", Thread.currentThread().getId() + "");
      TLog.loge(eventId, LogValueFormatter.format(params));
      params.put("tpPlayer", "1");
      UTEventTracker.pageEventTrack(getCurrentPageName2(), 19999, eventId, null, null, params);
    }
  }


  public static void trackEventDetail(String eventId, String pk, String objId, HashMap<String, String> params) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{eventId, pk, objId, params});
      return;
    }

    if (null != params) {
      params.put("threadID", Thread.currentThread().getId() + "");
      TLog.loge(eventId, LogValueFormatter.format(params));
      params.put("tpPlayer", "1");
      // Passes pk in the slot where trackEvent passes null.
      UTEventTracker.pageEventTrack(getCurrentPageName2(), 19999, eventId, pk, null, params);
    }
  }

  public static void trackErrorEvent(String arg1, HashMap<String, String> params) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{arg1, params});
      return;
    }

    if (null != params) {
      params.put("threadID", Thread.currentThread().getId() + "");
      TLog.loge(arg1, LogValueFormatter.format(params));
      params.put("tpPlayer", "1");
      // Same steps as trackEvent, except that code 2101 is passed here instead of 19999.
      UTEventTracker.pageEventTrack(getCurrentPageName2(), 2101, arg1, null, null, params);
    }
  }

  public static void logAndCommitEvent(String page, String arg1, String arg2, boolean autoCommit) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{page, arg1, arg2, new Boolean(autoCommit)});
      return;
    }

    // For page P, arg1 A and arg2 x on thread 5, this logs P:A:msg=x,threadID=5, and a commit
    // sends msg=x,threadID=5,tpPlayer=1.
    String msg = "msg=" + arg2 + ",threadID=" + Thread.currentThread().getId() + "";
    TLog.loge("iHomeVideo", page + ":" + arg1 + ":" + msg);

    if (autoCommit) {
      TBS.Ext.commitEvent(getCurrentPageName2(), 19999, page, arg1, msg + ",tpPlayer=1");
    }
  }

  public static void logStackTrace(String tag, String point) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, point});
      return;
    }

    // Reads only the cached flag, so nothing is logged until isDebuggable or refreshDebuggable has
    // set it to true. logStackTraceIfDebuggable fills the cache itself.
    if (null != debuggable && debuggable) {
      StackTraceElement[] ste = Thread.currentThread().getStackTrace();
      // Logs one debug line for each frame of the current thread's stack, each prefixed with
      // point.
      for (StackTraceElement e : ste) {
        TLog.logd(tag, point + ":" + e.toString());
      }
    }
  }

  public static void logStackTraceIfDebuggable(Context context, String tag, String point) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{context, tag, point});
      return;
    }

    if (isDebuggable(context)) {
      StackTraceElement[] ste = Thread.currentThread().getStackTrace();
      for (StackTraceElement e : ste) {
        TLog.logd(tag, point + ":" + e.toString());
      }
    }
  }

  public static String getCurrentPageName2() {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      return (String) $ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]);
    }

    String page = UTPageHitHelper.getInstance().getCurrentPageName();
    // Falls back to Page_Video when the tracker returns null or an empty name.
    if (TextUtils.isEmpty(page)) {
      page = "Page_Video";
    }
    return page;
  }


}
