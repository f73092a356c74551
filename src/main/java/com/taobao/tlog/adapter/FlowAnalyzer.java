/*
 * Watches how fast log lines arrive. recordFlow keeps a sliding window of (time, module, message)
 * records, and once the window holds more than maxFlowCount entries it finds the busiest module
 * and reports it if that module's count passes a percentage limit. Reports go to UT analytics
 * through sendOverflowReport and, when trackToEmas is set, also through the error reporter and
 * TLog. loadOrangeConfig replaces the limits and switches from remote Orange config at any time,
 * since they are atomics. The record list is only touched while recordFlow holds the class lock.
 */
package com.taobao.tlog.adapter;

import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.c;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.a_2;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.log.d;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FlowAnalyzer
{
  /**
   * Defaults until loadOrangeConfig overwrites them: 1000 ms window, 1000 records, 80% module
   * share, original list and extra reporting off.
   */
  private static AtomicInteger flowIntervalMs = new AtomicInteger(1000);
  private static AtomicInteger maxFlowCount = new AtomicInteger(1000);
  private static AtomicBoolean needOriginalList = new AtomicBoolean(false);
  private static AtomicBoolean trackToEmas = new AtomicBoolean(false);
  private static AtomicInteger maxModulePercent = new AtomicInteger(80);
  /**
   * Sliding window in arrival order, oldest first; read and changed only inside the synchronized
   * recordFlow.
   */
  private static ArrayList<FlowRecord> flowRecords = new ArrayList();

  public static synchronized void recordFlow(String message, String module)
  {
    FlowRecord newRecord = new FlowRecord(System.currentTimeMillis(), module, message);
    flowRecords.add(newRecord);
    // drop records older than the analysis interval
    while (newRecord.timestamp - ((FlowRecord)flowRecords.get(0)).timestamp > flowIntervalMs.get())
      flowRecords.remove(0);
    if (flowRecords.size() > maxFlowCount.get())
    {
      int maxModuleCount = 0;
      String moduleName = "";
      HashMap tmpMap = new HashMap();
      FlowRecord record;
      // count records per module and remember the most frequent one
      for (int j = 0; j < flowRecords.size(); j++)
      {
        record = (FlowRecord)flowRecords.get(j);
        int numCount;
        if (tmpMap.get(record.module) == null)
        {
          numCount = 1;
        }
        else
        {
          numCount = 1 + ((Integer)tmpMap.get(record.module)).intValue();
        }
        tmpMap.put(record.module, Integer.valueOf(numCount));
        if (numCount > maxModuleCount)
        {
          moduleName = record.module;
          maxModuleCount = numCount;
        }
      }
      StringBuilder builder = new StringBuilder();
      builder.append("maxModule = ");
      builder.append(moduleName);
      String maxModuleText = builder.toString();
      builder = new StringBuilder();
      builder.append("maxModuleCount = ");
      builder.append(maxModuleCount);
      String maxCountText = builder.toString();
      builder = new StringBuilder();
      builder.append("originalList = ");
      builder.append(flowRecords.toString());
      String originalListText = builder.toString();
      // Integer arithmetic: with defaults the limit is 1000 * 80 / 100 = 800, so a module with 801
      // of the 1001+ records triggers a report and one with 800 does not.
      if (maxModuleCount > maxFlowCount.get() * maxModulePercent.get() / 100)
      {
        // Runs before the list is cleared below, so the optional originalList property still holds
        // the current window.
        sendOverflowReport(moduleName, maxModuleCount);
        if (trackToEmas.get())
        {
          a_2 errorEvent = new a_2();
          errorEvent.b = AggregationType.CONTENT;
          errorEvent.a = "TLOG_MONITOR";
          StringBuilder localStringBuilder = new StringBuilder();
          localStringBuilder.append(moduleName);
          localStringBuilder.append("is over flow in ");
          localStringBuilder.append(flowIntervalMs.get());
          localStringBuilder.append(" ms");
          errorEvent.d = localStringBuilder.toString();
          localStringBuilder = new StringBuilder();
          localStringBuilder.append(moduleName);
          localStringBuilder.append("is over flow ");
          // Appending the AtomicInteger itself writes its current value through its toString.
          localStringBuilder.append(maxFlowCount);
          localStringBuilder.append(" interval ");
          localStringBuilder.append(flowIntervalMs.get());
          localStringBuilder.append(" flowcount ");
          localStringBuilder.append(maxFlowCount.get());
          errorEvent.c = localStringBuilder.toString();
          localStringBuilder = new StringBuilder();
          localStringBuilder.append(moduleName);
          localStringBuilder.append("is over flow ");
          localStringBuilder.append(maxFlowCount);
          localStringBuilder.append(" interval ");
          localStringBuilder.append(flowIntervalMs.get());
          localStringBuilder.append(" flowcount ");
          localStringBuilder.append(maxFlowCount.get());
          errorEvent.j = localStringBuilder.toString();
          errorEvent.e = "1.0.0.0";
          // Submits the event only when d.a().k() returns non-null; the TLog line after it is
          // written either way.
          if (d.a().k() != null)
            c.a().a(d.a().k(), errorEvent);
          localStringBuilder = new StringBuilder();
          localStringBuilder.append("is over flow in ");
          localStringBuilder.append(flowIntervalMs.get());
          localStringBuilder.append("ms, and count is ");
          localStringBuilder.append(maxModuleCount);
          d.a().i().b("tlog_analysis", moduleName, localStringBuilder.toString());
        }
      }
     // Clears the window after every check, whether or not a report went out, so the next check
     // needs a fresh batch of more than maxFlowCount records.
     flowRecords.clear();
    }
  }

  /**
   * Reads five keys from the "tlog_analysis" Orange namespace. Each key has its own try block, so
   * an unparsable number only skips that key and keeps its previous value. An empty or missing
   * value also keeps the current setting.
   */
  public static void loadOrangeConfig()
  {
    try
    {
      String str = OrangeConfig.getInstance().getConfig("tlog_analysis", "flow_analysis_interval", "");
      if (!TextUtils.isEmpty(str))
        flowIntervalMs.set(Integer.valueOf(str).intValue());
      TLog.loge("tlog_analysis", "", "get orange config, flow interval is " + flowIntervalMs.get());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      String str = OrangeConfig.getInstance().getConfig("tlog_analysis", "flow_analysis_max_count", "");
      if (!TextUtils.isEmpty(str))
        maxFlowCount.set(Integer.valueOf(str).intValue());
      TLog.loge("tlog_analysis", "", "get orange config, flow maxFlowCount is " + maxFlowCount.get());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      String str = OrangeConfig.getInstance().getConfig("tlog_analysis", "flow_analysis_track_original", "");
      // Boolean.valueOf gives true only for "true" in any letter case; any other non-empty text
      // turns the flag off.
      if (!TextUtils.isEmpty(str))
        needOriginalList.set(Boolean.valueOf(str).booleanValue());
      TLog.loge("tlog_analysis", "", "get orange config, flow needOriginalList is " + needOriginalList.get());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      String str = OrangeConfig.getInstance().getConfig("tlog_analysis", "flow_analysis_track_to_emas", "");
      if (!TextUtils.isEmpty(str))
        trackToEmas.set(Boolean.valueOf(str).booleanValue());
      TLog.loge("tlog_analysis", "", "get orange config, flow trackToEmas is " + trackToEmas.get());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
   try
    {
      String str = OrangeConfig.getInstance().getConfig("tlog_analysis", "flow_analysis_max_module_percent", "");
      if (!TextUtils.isEmpty(str))
        maxModulePercent.set(Integer.valueOf(str).intValue());
      TLog.loge("tlog_analysis", "", "get orange config, flow maxFlowMoudlePercent is " + maxModulePercent.get());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sends one UT custom hit named "tlog_flow_analysis" with the module and its count. The whole
   * window is attached only when needOriginalList is on, and it relies on recordFlow still holding
   * the lock over flowRecords.
   */
  private static void sendOverflowReport(String module, int count)
  {
    UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("tlog_flow_analysis");
    builder.setProperty("module", module);
    builder.setProperty("count", String.valueOf(count));
    if (needOriginalList.get())
      builder.setProperty("originalList", flowRecords.toString());
    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
  }

  /**
   * One logged line within the window; the timestamp is milliseconds from
   * System.currentTimeMillis.
   */
  static class FlowRecord
  {
    private String message;
    private String module;
    private long timestamp;

    FlowRecord(long timestamp, String module, String message)
    {
      this.timestamp = timestamp;
      this.module = module;
      this.message = message;
    }

    /**
     * Formats as {timestamp,module,message}, e.g. {1234,net,hello}; ArrayList.toString joins these
     * with ", " inside brackets for the originalList text.
     */
    @Override
    public String toString()
    {
      StringBuilder builder = new StringBuilder();
      builder.append("{");
      builder.append(this.timestamp);
      builder.append(",");
      builder.append(this.module);
      builder.append(",");
      builder.append(this.message);
      builder.append("}");
      return builder.toString();
    }
  }
}
