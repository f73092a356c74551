/*
 * Supplies the demo video component, passing the controller and transition helper straight to
 * ImmersiveComponent. It acts as its own card factory but creates no card: every request gets
 * null.
 */
package com.taobao.homeai.custom.demo;

import android.content.Context;

import com.taobao.homeai.dovecontainer.VideoTransitionHelper;
import com.taobao.homeai.dovecontainer.immersive.ImmersiveComponent;

import app.support.VideoCard;
import app.support.VideoCardFactory;
import app.support.VideoPageController;

public class DemoVideoPage extends ImmersiveComponent implements VideoCardFactory {

    public DemoVideoPage(VideoPageController listener, VideoTransitionHelper transitionHelper) {
        super(listener, transitionHelper);

    }

    @Override
    public VideoCardFactory createComponentFactory() {
        return this;
    }

    @Override
    public VideoCard createVideoCard(Context context, ImmersiveComponent.ViewHolder viewHolder) {
        return null;
    }
}
