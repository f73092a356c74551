/*
 * Holds homepage settings for the shake feature and picks, by the current weekday, the page URL
 * and tip to show when nothing was recognized, falling back to a fixed URL and tip when no entry
 * exists for that day.
 */
package com.taobao.android.shake.api;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import tb.ShakeLogger;

public class HomepageConfig {

  public String title;
  public int timeoutSeconds;
  public int retryCount;
  public int maxRecognizeTimes;
  public int maxResults;
  public double volumeThreshold;
  public List<String> tags;
  /**
   * Keyed by Calendar.DAY_OF_WEEK values, which run from 1 for Sunday to 7 for Saturday.
   */
  private HashMap<Integer, SevenDayConfigVO> sevenDayConfigMap;
  public static final String DEFAULT_BEACON_UUID = "FDA50693-A4E2-4FB1-AFCF-1A0BA0181215";
  public static final int DEFAULT_BEACON_RSSI_THRESHOLD = -150;
  public static final int DEFAULT_BEACON_SCAN_INTERVAL = 2000;

  /**
   * Never returns null: a missing key or any thrown error, including one from a null map, yields a
   * new object with the same fixed fallback URL and tip.
   */
  public SevenDayConfigVO getTodayNoResultData() {
    try {
      Calendar c = Calendar.getInstance();
      // On a Wednesday, for example, this is 4, so the entry stored under key 4 is used.
      int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
      SevenDayConfigVO sevenDayConfigVO = sevenDayConfigMap.get(dayOfWeek);
      if (null == sevenDayConfigVO) {
        sevenDayConfigVO = new SevenDayConfigVO(
            "//h5.mobile.example/shake/tv/no-result.htm",
            "没有识别到相关内容，请调整节目音量重试...");
      }
      return sevenDayConfigVO;
    } catch (Throwable e) {
      ShakeLogger.logError("HomepageConfig.getTodayNoResultData : A error happend when getTodayNoResultData ");
      return new SevenDayConfigVO(
          "//h5.mobile.example/shake/tv/no-result.htm",
          "没有识别到相关内容，请调整节目音量重试...");
    }
  }

  public static class SevenDayConfigVO implements Serializable {

    public String url;
    public String tip;

    public SevenDayConfigVO(String url, String tip) {
      this.url = url;
      this.tip = tip;
    }

    public SevenDayConfigVO() {
    }
  }
}
