/*
 * Shows the recorded duration in a text view and, once started, polls the RecorderModel on the
 * main thread: each tick moves the clip to the recorded elapsed time and refreshes the text. The
 * loop reposts itself every 25 ms until the model reports the clip dirty, then runs the finish
 * callback once instead of reposting; stop cancels any pending tick.
 */
package com.taobao.taopai.business.record;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.taobao.taopai.business.R;

import app.support.MainThreadHandler;

public class RecordTimerController {
  private final TextView durationView;

  private final RecorderModel recorder;

  private Runnable finishCallback;

  /**
   * Rescheduling happens only on the not-dirty branch, so once the clip is dirty the loop ends by
   * itself and start must be called again to resume polling.
   */
  private Runnable tickRunnable =
      new Runnable() {
        @Override
        public void run() {
          long progress = recorder.getRecordedElapsed();
          recorder.seekClip(progress);
          updateDurationText();
          if (recorder.isClipDirty()) {
            if (null != finishCallback) {
              finishCallback.run();
            }
          } else {
            MainThreadHandler.postDelayed(this, 25);
          }
        }
      };

  public RecordTimerController(@NonNull View rootView, @NonNull RecorderModel recorder) {
    this.durationView = (TextView) rootView.findViewById(R.id.tv_duration);
    this.recorder = recorder;
    // Fills the text at construction so it is correct before the first tick.
    updateDurationText();
  }

  public void setFinishCallback(Runnable finishCallback) {
    this.finishCallback = finishCallback;
  }

  public void updateDurationText() {
    final float clipProgress = recorder.getClipProgress();
    final float zoomScale = recorder.getZoomScale();
    float value;
    final Context context = durationView.getContext();
    // With no clip progress yet the text shows the zoom scale, otherwise the smaller of the two:
    // progress 3.2 with a zoom scale of 15 shows 3.2, and progress 16 shows 15.
    if (clipProgress <= 0) {
      value = zoomScale;
    } else {
      value = Math.min(clipProgress, zoomScale);
    }
    String text = context.getString(R.string.tp_recorder_duration, value);
    durationView.setText(text);
  }

  public void start() {
    MainThreadHandler.post(tickRunnable);
  }

  public void stop() {
    MainThreadHandler.cancel(tickRunnable);
  }
}
