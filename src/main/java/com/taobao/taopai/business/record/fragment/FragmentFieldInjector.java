/*
 * Static setters that write a SocialRecordVideoFragment's clip manager, music manager and recorder
 * model straight into its fields, which works because those fields are reachable from this package
 * and not private.
 */
package com.taobao.taopai.business.record.fragment;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.ClipTimeline;

public final class FragmentFieldInjector {
  public static void setClipManager(SocialRecordVideoFragment instance, ClipTimeline clipManager) {
    instance.mClipManager = clipManager;
  }

  public static void setMusicManager(
      SocialRecordVideoFragment instance, MusicPlayerManager musicManager) {
    instance.mMusicManager = musicManager;
  }

  public static void setModelRecorder(
      SocialRecordVideoFragment instance, RecorderModel modelRecorder) {
    instance.modelRecorder = modelRecorder;
  }
}
