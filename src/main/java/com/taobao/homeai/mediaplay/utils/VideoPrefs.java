/*
 * Reads a per-video value saved as text in the myhome_video shared preferences file, keyed by the
 * video URL, and returns only the part before the first comma.
 */
package com.taobao.homeai.mediaplay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 读取视频的播放记录
 */
public class VideoPrefs {

  public static transient volatile IpChange $ipChange;

  /**
   * 获取某段视频保存记录中逗号前的第一项
   *
   * @param context
   * @param videoUrl
   * @return 无记录时返回空串
   */
  public static String getSavedVideoValue(Context context, String videoUrl) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      return (String) $ipChange.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", new Object[]{context, videoUrl});
    }

    // An empty or null URL returns an empty string without opening the preferences.
    if (TextUtils.isEmpty(videoUrl)) {
      return "";
    }

    SharedPreferences sp = context.getApplicationContext().getSharedPreferences("myhome_video", Context.MODE_PRIVATE);
    String originValue = sp.getString(videoUrl, "");
    if (TextUtils.isEmpty(originValue)) {
      return originValue;
    }
    // Splits only when a comma is present: a stored value of 12345,67890 returns 12345, while a
    // value without commas is returned whole.
    if (originValue.contains(",")) {
      String[] values = originValue.split(",");
      originValue = values[0];
    }
    return originValue;
  }
}
