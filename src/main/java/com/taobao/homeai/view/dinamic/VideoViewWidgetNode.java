/*
 * A DinamicX widget node that plays a video in an IHomeVideoView. The template engine sets four
 * playback attributes by numeric key through the string and int setters, and onClone copies them
 * into the node it renders. onRenderView then pushes them into the view. The attributes must be
 * set before onRenderView, because each render tears the player down and starts it again with
 * whatever values the node holds at that moment.
 */
package com.taobao.homeai.view.dinamic;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.widgets.IHomeVideoView;
import com.taobao.taobaoavsdk.widget.media.c;

@Deprecated
public class VideoViewWidgetNode extends DXWidgetNode {

  private String coverImage;
  private boolean muted;
  private String videoPath;
  private boolean looping;

  @Override
  public DXWidgetNode build(Object tag) {
    // The tag is ignored. The new node starts with null strings and false flags until onClone or
    // the attribute setters fill them.
    return new VideoViewWidgetNode();
  }

  @Override
  public void onClone(DXWidgetNode widgetNode, boolean isClone) {
    // Any source that is not this type returns early without calling super, so neither base nor
    // video state is copied.
    if (widgetNode == null || !(widgetNode instanceof VideoViewWidgetNode)) {
      return;
    }

    super.onClone(widgetNode, isClone);
    VideoViewWidgetNode node = (VideoViewWidgetNode) widgetNode;
    this.coverImage = node.coverImage;
    this.looping = node.looping;
    this.muted = node.muted;
    this.videoPath = node.videoPath;
  }

  @Override
  public View onCreateView(Context context) {
    return new IHomeVideoView(context);
  }

  @Override
  public void onRenderView(Context context, View view) {
    super.onRenderView(context, view);
    // Views of any other type are left alone after the base render.
    IHomeVideoView v = (view instanceof IHomeVideoView) ? (IHomeVideoView) view : null;
    if (v == null) {
      return;
    }

    // Releasing first makes every render restart playback from a fresh config instead of stacking
    // onto a running player. The setters all run before start(), so playback begins with the
    // current mute, loop, cover and URL values.
    v.release();
    c config = new c("Home_MV");
    config.c = 2;
    config.b = 2;
    config.d = 3;
    v.initConfig(config);
    v.setMuted(muted);
    v.setLooping(looping);
    v.setCoverImage(coverImage);
    v.setVideoPath(videoPath);
    v.start();
  }

  @Override
  public void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public void onMeasure(int width, int height) {
    super.onMeasure(width, height);
  }

  @Override
  public void onSetStringAttribute(long key, String value) {
    // Keys are compared with the constants declared at the bottom of the class. Unmatched keys
    // fall through to the base node.
    if (key == DXTPVIDEOVIEW_CCOVER) {
      this.coverImage = value;
    } else if (key == DXTPVIDEOVIEW_CURL) {
      this.videoPath = value;
    } else {
      super.onSetStringAttribute(key, value);
    }
  }

  @Override
  public void onSetIntAttribute(long key, int value) {
    if (key == DXTPVIDEOVIEW_CLOOPING) {
      // Any nonzero int counts as true: 1 and -1 both enable looping, and only 0 disables it.
      this.looping = value != 0;
    } else if (key == DXTPVIDEOVIEW_CMUTED) {
      this.muted = value != 0;
    } else {
      super.onSetIntAttribute(key, value);
    }
  }

  /**
   * Factory registered with the engine. Like build(Object), it ignores the tag and returns an
   * empty node.
   */
  public static class VideoViewWidgetNodeBuilder implements x {

    public VideoViewWidgetNodeBuilder() {
    }

    @Override
    public DXWidgetNode build(Object tag) {
      return new VideoViewWidgetNode();
    }
  }

  /**
   * Attribute keys matched in onSetStringAttribute and onSetIntAttribute.
   */
  public static final long DXTPVIDEOVIEW_TPVIDEOVIEW = -5229024232068910527L;
  public static final long DXTPVIDEOVIEW_CLOOPING = 1716154131172719171L;
  public static final long DXTPVIDEOVIEW_CCOVER = 8972573182433640L;
  public static final long DXTPVIDEOVIEW_CURL = 33254391866L;
  public static final long DXTPVIDEOVIEW_CMUTED = 8975415399698280L;
}
