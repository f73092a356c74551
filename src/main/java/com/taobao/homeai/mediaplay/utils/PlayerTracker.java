/*
 * Builds the player's analytics events. Most report methods copy the caller's VideoTrackParams
 * into a new map, mark it with tpPlayer=1 and add their own keys. They then send it either
 * straight to UTEventTracker under the current page name, or through PlayerDiagnostics, whose
 * trackEvent also logs the map and stamps the thread id. Timing reports read the timestamps kept
 * in PlayerDiagnostics, and reportStartPlay sets startPlayTime to now, so stage durations count
 * from the latest start. When $ipChange is set, every report method passes its arguments to it and
 * returns without building a map.
 */
package com.taobao.homeai.mediaplay.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.transition.TransParams;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 播放器相关上报类
 */
public class PlayerTracker {

  public static transient volatile IpChange $ipChange;

  /**
   * @param params
   * @param isShow 展示隐藏控制器
   */
  public static void reportShowUi(VideoTrackParams params, boolean isShow) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/i;Z)V", new Object[]{params, new Boolean(isShow)});
      return;
    }

    // Keys added after putAll overwrite same-named keys from params, so tpPlayer and state always
    // hold the values set here. A null params still sends the event, carrying only these keys.
    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("state", isShow ? "1" : "0");

    UTEventTracker.customEventTrack(PlayerDiagnostics.getCurrentPageName2(), "ShowUI", map);
  }

  /**
   * @param params
   * @param isClick
   */
  public static void reportPause(VideoTrackParams params, boolean isClick) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/mediaplay/utils/i;Z)V", new Object[]{params, new Boolean(isClick)});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    // mode is 1 for a click-triggered pause and 0 otherwise.
    map.put("mode", isClick ? "1" : "0");
    PlayerDiagnostics.getCurrentPageName2();
    // Unlike the ShowUI and Mute reports, this one goes through trackEvent, so it is also logged
    // and gains a threadID key.
    PlayerDiagnostics.trackEvent("Pause", map);
  }

  /**
   * @param params
   * @param isMute true 打开静音
   */
  public static void reportMute(VideoTrackParams params, boolean isMute) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("c.(Lcom/taobao/homeai/mediaplay/utils/i;Z)V", new Object[]{params, new Boolean(isMute)});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    // mode is 1 when muting and 0 when unmuting.
    map.put("mode", isMute ? "1" : "0");
    UTEventTracker.customEventTrack(PlayerDiagnostics.getCurrentPageName2(), "Mute", map);
  }

  /**
   * @param params
   */
  public static void reportProgress(VideoTrackParams params) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/i;)V", new Object[]{params});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    UTEventTracker.customEventTrack(PlayerDiagnostics.getCurrentPageName2(), "Progress", map);
  }

  /**
   * @param params
   * @param byClick true 点击触发，否则为重力感应
   * @param isVertical true 视频竖屏，否则表示视频横屏
   */
  public static void reportFullScreen(VideoTrackParams params, boolean byClick, boolean isVertical) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/i;ZZ)V", new Object[]{params, new Boolean(byClick), new Boolean(isVertical)});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    // Records click or gravity for the trigger, and vertical or horizontal for the video
    // orientation. reportExitFullScreen fills the same keys in the same way.
    map.put("mode", byClick ? "click" : "gravity");
    map.put("direction", isVertical ? "vertical" : "horizontal");
    map.put("tpPlayer", "1");
    UTEventTracker.customEventTrack(PlayerDiagnostics.getCurrentPageName2(), "FullScreen", map);
  }

  /**
   * @param params
   * @param byClick true 点击触发，否则为重力感应
   * @param isVertical true 视频竖屏，否则表示视频横屏
   */
  public static void reportExitFullScreen(VideoTrackParams params, boolean byClick, boolean isVertical) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/mediaplay/utils/i;ZZ)V", new Object[]{params, new Boolean(byClick), new Boolean(isVertical)});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("mode", byClick ? "click" : "gravity");
    map.put("direction", isVertical ? "vertical" : "horizontal");
    map.put("tpPlayer", "1");
    UTEventTracker.customEventTrack(PlayerDiagnostics.getCurrentPageName2(), "ExitFullScreen", map);
  }

  /**
   * 全屏下播放器上报
   *
   * @param params
   */
  public static void reportFullScreenPlayer(VideoTrackParams params) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/mediaplay/utils/i;)V", new Object[]{params});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    // Sent as a click event; this is the only report here that uses clickEventTrack.
    UTEventTracker.clickEventTrack(PlayerDiagnostics.getCurrentPageName2(), "FullScreenPlayer", map);
  }

  /**
   * 开始播放
   *
   * @param url
   * @param params
   * @param isAutoPlay 是否是自动播放
   */
  public static void reportStartPlay(String url, VideoTrackParams params, boolean isAutoPlay) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/homeai/mediaplay/utils/i;Z)V", new Object[]{url, params, new Boolean(isAutoPlay)});
      return;
    }

    // Sets the shared start stamp before anything else is built. reportStartToPick,
    // reportStartToInitPlayer and reportStartToRender subtract from this stamp.
    PlayerDiagnostics.startPlayTime = System.currentTimeMillis();
    HashMap<String, String> map = new HashMap<>();
    // url is put before params are copied, so a url key inside params replaces it. auto holds true
    // or false as text.
    map.put("url", url);
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("auto", String.valueOf(isAutoPlay));
    PlayerDiagnostics.trackEvent("startPlay", map);
  }

  /**
   * 播放时长，时长为负时不上报
   *
   * @param url
   * @param params
   * @param isErrorStop 是否异常导致的停止播放
   * @param duration 视频总时长 ms
   */
  public static void reportPlayTime(String url, VideoTrackParams params, boolean isErrorStop, int duration) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/homeai/mediaplay/utils/i;ZI)V", new Object[]{url, params, new Boolean(isErrorStop), new Integer(duration)});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    map.put("url", url);
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");

    // Converts milliseconds to seconds as a float: a start of 1000 and an end of 6500 give 5.5,
    // which is sent as "5.5".
    float spentTime = (float) (PlayerDiagnostics.realPlayEndTime - PlayerDiagnostics.realPlayStartTime) / 1000;
    // When the end stamp is earlier than the start, the map already built is dropped and no event
    // is sent.
    if (spentTime < 0) {
      return;
    }
    map.put("spentTime", String.valueOf(spentTime));
    map.put("isErrorStop", String.valueOf(isErrorStop));
    // The total length is also converted to seconds, so 12000 ms becomes 12.0.
    map.put("duration", String.valueOf((float) duration / 1000));
    PlayerDiagnostics.trackEvent("playTime", map);
  }

  /**
   * 播放错误告警
   *
   * @param url
   * @param params
   * @param isNetAvailable
   * @param errorCode
   * @param errorDetail
   * @param isUseLocal
   */
  public static void reportPlayError(String url, VideoTrackParams params, boolean isNetAvailable, String errorCode,
      String errorDetail, boolean isUseLocal) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/homeai/mediaplay/utils/i;ZLjava/lang/String;Ljava/lang/String;Z)V", new Object[]{url, params, new Boolean(isNetAvailable), errorCode, errorDetail, new Boolean(isUseLocal)});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    map.put("url", url);
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("isNetNormal", String.valueOf(isNetAvailable));
    // errorMsg is looked up from errorCode through ErrorCodeMessages, while errorDetail goes into
    // extraInfo.
    map.put("errorCode", errorCode);
    map.put("errorMsg", ErrorCodeMessages.getErrorMessage(errorCode));
    map.put("extraInfo", errorDetail);
    map.put("isLocalVideo", String.valueOf(isUseLocal));

    // The alarm is sent first, under a class name made of PlayError plus errorCode, and it
    // receives the map before trackEvent adds threadID. The same map then goes to trackEvent and
    // to trackErrorEvent, which puts threadID again and sends the map with code 2101.
    PlayerDiagnostics.reportXflushAlarm("PlayError" + errorCode, errorDetail, map);
    PlayerDiagnostics.trackEvent("playError", map);
    PlayerDiagnostics.trackErrorEvent("playError-2101", map);
  }

  /**
   * 拾取过程中的错误
   *
   * @param params
   * @param errorType
   * @param errorDetail
   * @param videoUrl
   */
  public static void reportPickError(VideoTrackParams params, String errorType, String errorDetail, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{params, errorType, errorDetail, videoUrl});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("errorInfo", errorType);
    map.put("extraInfo", errorDetail);
    map.put("videoUrl", videoUrl);

    // Makes the same three sends as reportPlayError, but the alarm uses the fixed name PickError
    // with errorType as its description.
    PlayerDiagnostics.reportXflushAlarm("PickError", errorType, map);
    PlayerDiagnostics.trackEvent("pickError", map);
    PlayerDiagnostics.trackErrorEvent("pickError-2101", map);
  }

  /**
   * 拾取到的视频错误
   *
   * @param params
   * @param pickUrl
   * @param priority
   */
  public static void reportPickIncorrect(VideoTrackParams params, String pickUrl, String priority) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{params, pickUrl, priority});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    // pickUrl and priority are stored as given, including null, which HashMap accepts.
    map.put("pickUrl", pickUrl);
    map.put("priority", priority);
    // Only trackEvent is used here: there is no alarm and no error-coded event.
    PlayerDiagnostics.trackEvent("pickIncorrect", map);
  }

  /**
   * @param params
   * @param videoUrl
   */
  public static void reportShowLoading(VideoTrackParams params, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;)V", new Object[]{params, videoUrl});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("videoUrl", videoUrl);
    PlayerDiagnostics.trackEvent("showLoading", map);
  }

  public static void reportStartToPick(VideoTrackParams params, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;)V", new Object[]{params, videoUrl});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("videoUrl", videoUrl);

    // A pickTime of 1250 after a start at 1000 gives 0.25 seconds. Unlike reportPlayTime, the
    // value is sent whatever its sign.
    float spentTime = (float) (PlayerDiagnostics.pickTime - PlayerDiagnostics.startPlayTime) / 1000;
    map.put("spentTime", String.valueOf(spentTime));
    PlayerDiagnostics.trackEvent("startToPick", map);
  }

  public static void reportStartToInitPlayer(VideoTrackParams params, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("c.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;)V", new Object[]{params, videoUrl});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("videoUrl", videoUrl);

    // Same calculation as reportStartToPick, with initPlayerTime as the end stamp.
    float spentTime = (float) (PlayerDiagnostics.initPlayerTime - PlayerDiagnostics.startPlayTime) / 1000;
    map.put("spentTime", String.valueOf(spentTime));
    PlayerDiagnostics.trackEvent("startToInitPlayer", map);
  }

  public static void reportStartToRender(VideoTrackParams params, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("d.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;)V", new Object[]{params, videoUrl});
      return;
    }

    HashMap<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("videoUrl", videoUrl);

    // Same calculation again, with renderTime as the end stamp.
    float spentTime = (float) (PlayerDiagnostics.renderTime - PlayerDiagnostics.startPlayTime) / 1000;
    map.put("spentTime", String.valueOf(spentTime));
    PlayerDiagnostics.trackEvent("startToRender", map);
  }


  /**
   * 点击事件埋点还原
   *
   * @param transParams
   */
  public static void reportClickParams(TransParams transParams) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/TransParams;)V", new Object[]{transParams});
      return;
    }

    // Rebuilds a click event from the JSON text in itemInfo. A missing itemInfo or clickParams, or
    // the absence of both feedParam and component, returns without sending anything.
    if (null == transParams || null == transParams.itemInfo) {
      return;
    }
    JSONObject itemInfo = JSON.parseObject(transParams.itemInfo);

    if (null == itemInfo) {
      return;
    }

    JSONObject itemList = itemInfo.getJSONObject("clickParams");

    if (null == itemList) {
      return;
    }

    JSONObject feedparam = itemList.getJSONObject("feedParam");

    //如果没有 feedParam 字段，则取 component
    if (null == feedparam) {
      feedparam = itemList.getJSONObject("component");
      if (null == feedparam) {
        return;
      }
    }

    // pageName and arg1 are sent as the page and the event id of the rebuilt event.
    String pageName = feedparam.getString("pageName");
    String eventId = feedparam.getString("arg1");

    JSONObject args = feedparam.getJSONObject("args");

    Map<String, String> params = new HashMap<>();
    if (null != args) {
      Set<Map.Entry<String, Object>> entries = args.entrySet();
      for (Map.Entry<String, Object> entry : entries) {
        // Only string values are kept; numbers, booleans and nested objects are dropped.
        if (entry.getValue() instanceof String) {
          params.put(entry.getKey(), entry.getValue().toString());
        }
      }
    }

    // utParams is read from the top level of itemInfo, not from clickParams. It is copied after
    // args, so its strings overwrite args keys of the same name. For args {a:"1", n:2} and
    // utParams {a:"2"}, the event carries only a=2.
    JSONObject utParams = itemInfo.getJSONObject("utParams");
    if (null != utParams) {
      Set<Map.Entry<String, Object>> entries = utParams.entrySet();
      for (Map.Entry<String, Object> entry : entries) {
        if (entry.getValue() instanceof String) {
          params.put(entry.getKey(), entry.getValue().toString());
        }
      }
    }
    // Unlike the other reports, this map carries no tpPlayer key.
    UTEventTracker.customEventTrack(pageName, eventId, params);
  }


  /**
   * 真正开始播放的上报
   */
  public static void reportRealPlay(VideoTrackParams params, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("e.(Lcom/taobao/homeai/mediaplay/utils/i;Ljava/lang/String;)V", new Object[]{params, videoUrl});
      return;
    }

    Map<String, String> map = new HashMap<>();
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("videoUrl", videoUrl);

    // The map is created as a HashMap, so this cast always succeeds. Page_MediaPlayer is passed as
    // the event id and realPlay as pk.
    PlayerDiagnostics.trackEventDetail("Page_MediaPlayer", "realPlay", null, (HashMap<String, String>) map);
  }

  /**
   * 每次自动重试的错误上报
   *
   * @param url
   * @param params
   * @param isNetAvailable
   * @param errorType
   * @param errorDetail
   * @param isUseLocal
   */
  public static void reportAutoRetryError(String url, VideoTrackParams params, boolean isNetAvailable, String errorType,
      String errorDetail, boolean isUseLocal) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      $ipChange.ipc$dispatch("b.(Ljava/lang/String;Lcom/taobao/homeai/mediaplay/utils/i;ZLjava/lang/String;Ljava/lang/String;Z)V", new Object[]{url, params, new Boolean(isNetAvailable), errorType, errorDetail, new Boolean(isUseLocal)});
      return;
    }

    // Builds the same keys as reportPlayError, with errorType stored as errorCode. It sends only
    // one errorAutoRetry event, with no alarm and no error-coded event.
    HashMap<String, String> map = new HashMap<>();
    map.put("url", url);
    if (null != params) {
      map.putAll(params.toMap());
    }
    map.put("tpPlayer", "1");
    map.put("isNetNormal", String.valueOf(isNetAvailable));
    map.put("errorCode", errorType);
    map.put("errorMsg", ErrorCodeMessages.getErrorMessage(errorType));
    map.put("extraInfo", errorDetail);
    map.put("isLocalVideo", String.valueOf(isUseLocal));
    PlayerDiagnostics.trackEvent("errorAutoRetry", map);
  }


}
