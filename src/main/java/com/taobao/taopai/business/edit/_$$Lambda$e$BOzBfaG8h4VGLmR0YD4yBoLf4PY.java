/*
 * Adapts an EditorViewModel to a player ProgressListener: each progress callback passes the stored
 * view model, player and progress to a static EditorViewModel method.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.media.AbstractMediaPlayer;

public final class _$$Lambda$e$BOzBfaG8h4VGLmR0YD4yBoLf4PY implements AbstractMediaPlayer.ProgressListener {
   private final EditorViewModel viewModel;

   public _$$Lambda$e$BOzBfaG8h4VGLmR0YD4yBoLf4PY(EditorViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Override
   public final void onProgress(AbstractMediaPlayer player, int progress) {
      EditorViewModel._lambda$BOzBfaG8h4VGLmR0YD4yBoLf4PY(this.viewModel, player, progress);
   }
}
