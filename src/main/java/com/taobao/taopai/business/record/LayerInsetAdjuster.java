/*
 * Resizes the layers of a view's layered background to follow a camera area's layout. Each time
 * the area reports its bounds, the layers with ids insetLeft, insetRight, insetTop and insetBottom
 * are inset so each covers only the band between that side of the area and the matching edge of
 * the target. Other layers are untouched, and a background that is not a LayerDrawable is ignored.
 * The reported edges are subtracted from the target's own width and height without any conversion.
 */
package com.taobao.taopai.business.record;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.view.BindingCameraArea;

import app.support.LayerDrawableUtils;

public class LayerInsetAdjuster implements BindingCameraArea.ViewLayoutListener {
  private final View target;

  public LayerInsetAdjuster(View target) {
    this.target = target;
  }

  @Override
  public void onLayout(View view, int left, int top, int right, int bottom) {
    final Drawable background = target.getBackground();
    if (!(background instanceof LayerDrawable)) {
      return;
    }
    LayerDrawable layered = (LayerDrawable) background;

    // ensure that the state is independent
    layered.mutate();

    final int width = target.getWidth();
    final int height = target.getHeight();

    int index = LayerDrawableUtils.findLayerIndex(layered, R.id.insetLeft);
    if (0 <= index) {
      // With a target 1080 wide and left = 100, the left layer gets a right inset of 980, so it
      // spans x 0..100.
      layered.setLayerInset(index, 0, 0, width - left, 0);
    }

    index = LayerDrawableUtils.findLayerIndex(layered, R.id.insetRight);
    if (0 <= index) {
      // With right = 980, the right layer gets a left inset of 980 and spans x 980..1080.
      layered.setLayerInset(index, right, 0, 0, 0);
    }

    index = LayerDrawableUtils.findLayerIndex(layered, R.id.insetTop);
    if (0 <= index) {
      layered.setLayerInset(index, 0, 0, 0, height - top);
    }

    index = LayerDrawableUtils.findLayerIndex(layered, R.id.insetBottom);
    if (0 <= index) {
      layered.setLayerInset(index, 0, bottom, 0, 0);
    }

    LayerDrawableUtils.refreshBounds(layered);

    // reset the background
    target.setBackground(null);
    // View.setBackground returns early when given the drawable it already holds, so clearing it
    // first makes the view take the mutated drawable again with its new insets.
    target.setBackground(layered);
  }
}
