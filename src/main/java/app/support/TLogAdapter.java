/*
 * Adapts the ILog interface onto TLog, so logging through ILog ends up in TLog. Each two-argument
 * method maps to one TLog level: a and d to logd, b to loge, c to logi and e to logw. The
 * three-argument forms use the same mapping. All of them except b log only when a throwable is
 * given, and then append just its message, while b passes the throwable itself to loge. a(int)
 * reports whether a level is enabled by comparing it with the current TLog level.
 */
package app.support;

import android.taobao.windvane.util.log.ILog;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAdapter implements ILog {

/**
 * When set, every method other than the constructor hands its call and arguments to ipc$dispatch
 * under its descriptor string and skips its own body.
 */
public static transient volatile IpChange $ipChange;

  /**
   * The constructor calls l.a(true) before any logging can go through this adapter.
   */
  public  TLogAdapter() {
    android.taobao.windvane.util.l.a(true);
  }

  @Override
  public void a(String s, String s1) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "a.(Ljava/lang/String;Ljava/lang/String;)V";
      Object[] objectArray = new Object[]{this,s,s1};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    TLog.logd(s, s1);
  }

  @Override
  public void b(String s, String s1) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "b.(Ljava/lang/String;Ljava/lang/String;)V";
      Object[] objectArray = new Object[]{this,s,s1};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    TLog.loge(s, s1);
  }

  @Override
  public void c(String s, String s1) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "c.(Ljava/lang/String;Ljava/lang/String;)V";
      Object[] objectArray = new Object[]{this,s,s1};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    TLog.logi(s, s1);
  }

  @Override
  public void d(String s, String s1) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "d.(Ljava/lang/String;Ljava/lang/String;)V";
      Object[] objectArray = new Object[]{this,s,s1};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    TLog.logd(s, s1);
  }

  @Override
  public void e(String s, String s1) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "e.(Ljava/lang/String;Ljava/lang/String;)V";
      Object[] objectArray = new Object[]{this,s,s1};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    TLog.logw(s, s1);
  }

  @Override
  public void a(String s, String s1, Throwable throwable) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V";
      Object[] objectArray = new Object[]{this,s,s1,throwable};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    // A null throwable means nothing is logged, not even the message. A non-null one adds a
    // newline and getMessage(), without the stack trace.
    if (throwable != null) TLog.logd(s, s1 + "\n" + throwable.getMessage());

  }

  @Override
  public void b(String s, String s1, Throwable throwable) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "b.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V";
      Object[] objectArray = new Object[]{this,s,s1,throwable};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    // Unlike the other three-argument methods, this one logs even when throwable is null.
    TLog.loge(s, s1, throwable);
  }

  @Override
  public void d(String s, String s1, Throwable throwable) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "d.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V";
      Object[] objectArray = new Object[]{this,s,s1,throwable};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    // Same rule as a: nothing is written unless a throwable is present.
    if (throwable != null) TLog.logd(s, s1 + "\n" + throwable.getMessage());

  }

  @Override
  public void e(String s, String s1, Throwable throwable) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V";
      Object[] objectArray = new Object[]{this,s,s1,throwable};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    // Warnings with a throwable are logged with its message appended; without one, nothing is
    // written.
    if (throwable != null) TLog.logw(s, s1 + "\n" + throwable.getMessage());

  }

  @Override
  public void c(String s, String s1, Throwable throwable) {

    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "c.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V";
      Object[] objectArray = new Object[]{this,s,s1,throwable};
      $ipChange.ipc$dispatch(str,objectArray);
      return;
    }

    // Info with a throwable is logged with its message appended; without one, nothing is written.
    if (throwable != null) TLog.logi(s, s1 + "\n" + throwable.getMessage());

  }

  @Override
  public boolean a(int i) {
    // $ipChange是AndroidInstantRuntime的标记
    if (  $ipChange!=null&&$ipChange instanceof IpChange ){
      String str = "a.(I)Z";
      Object[] objectArray = new Object[]{this,i};
      return (Boolean)$ipChange.ipc$dispatch(str,objectArray);
    }

    // A null level string, a null l.a, or no entry for the level each give false. Otherwise the
    // result is true when the number l.a.get returns for the level is at most i. With a stored 3,
    // a(4) and a(3) are true and a(2) is false.
    String tLogLevel = AdapterForTLog.getLogLevel();
    return (tLogLevel != null && android.taobao.windvane.util.l.a != null
            && android.taobao.windvane.util.l.a.get(tLogLevel) != null
            && android.taobao.windvane.util.l.a.get(tLogLevel).intValue() <= i);
  }

}
