/*
 * Supplies an empty bottom view for the video page. The constructor keeps only the Context and
 * ignores the container and page controller.
 */
package com.taobao.homeai.custom.videougc.view;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

import app.support.TangramContainer;
import app.support.VideoBottomView;
import app.support.VideoPageController;

public class BlankViewFactory implements VideoBottomView {


  public static transient volatile IpChange $ipChange;
  private Context context;

  public BlankViewFactory(Context context, TangramContainer tangramContainer, VideoPageController videoPageController) {
        this.context = context;
    }

    @Override
    public View getBottomView() {
        IpChange ipChange = $ipChange;
        // Unless $ipChange is set and takes the call through ipc$dispatch, each call builds a new
        // empty View, so callers never share one instance.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new View(context) : (View) ipChange.ipc$dispatch("a.()Landroid/view/View;", new Object[]{this});
    }
}
