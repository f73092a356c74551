/*
 * Static setters that give a RecorderModel its composition and bind its stage after construction;
 * RecorderFactory.newRecorder calls both before returning a model.
 */
package com.taobao.taopai.business.record;

import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.stage.TrackPublisher;

public final class RecorderInjector {
  public static void setComposition(RecorderModel instance, Composition0 composition) {
    instance.setComposition(composition);
  }

  public static void setStage(RecorderModel instance, TrackPublisher stage) {
    instance.bindStage(stage);
  }
}
